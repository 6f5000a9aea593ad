/*
 * Resolves keyed lists of contact ids into keyed lists of tagging profiles, off the caller's
 * thread. Each call to loadTaggingProfiles wraps its inputs in a load task and hands it to a
 * private executor, returning a future for the resulting map.
 */
package com.facebook.photos.data;

import com.facebook.contacts.iterator.ContactIterators;
import com.facebook.tagging.model.TaggingProfile;
import com.facebook.tagging.model.TaggingProfileFactory;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.ListeningExecutorService;
import com.google.common.util.concurrent.MoreExecutors;

import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.inject.Inject;

/**
 * Loads tagging profiles for lists of contact ids on a single background thread.
 */
public final class TaggingProfileLoader {
  final TaggingProfileFactory profileStore;
  /**
   * A single worker thread means that load tasks run one at a time, in the order they were
   * submitted.
   */
  private final ListeningExecutorService executor = MoreExecutors.listeningDecorator(Executors.newSingleThreadExecutor());

  @Inject
  public TaggingProfileLoader(TaggingProfileFactory profileStore) {
    this.profileStore = profileStore;
  }

  /**
   * The returned future can be waited on with get(), which blocks the caller until this load and
   * any loads queued before it have finished.
   */
  public final ListenableFuture<Map<String, List<TaggingProfile>>>loadTaggingProfiles(Map<String, List<String>> idListsByKey,
                                                                       ContactIterators contactProvider) {
    return executor.submit(new TaggingProfileLoadTask(this, idListsByKey, contactProvider));
  }
}
