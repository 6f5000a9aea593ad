package com.facebook.photos.data.method;

import com.facebook.common.errorreporting.ErrorReporter;
import com.facebook.common.executors.BackgroundExecutor;
import com.facebook.contacts.iterator.ContactIterators;
import com.facebook.http.protocol.ApiMethodRunner;
import com.facebook.http.protocol.MethodRunnerParams;
import com.facebook.photos.data.TaggingProfileLoader;
import com.facebook.tagging.model.TaggingProfile;
import com.google.common.collect.Lists;

import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * An object which allows clients to request face recognized tag suggestions that are relevant to
 * them without having to perform a FaceRec tag suggestion lookup directly. The first call
 * to requestTags will kick off an asynchronous request for tag suggestions. The callback passed
 * to the first request will receive the result of the lookup and subsequent requests can receive
 * the cached result immediately.
 */
@Singleton
public class DefaultTagSuggestionsFetcher {
  private final ApiMethodRunner httpService;

  final ContactIterators contactsProvider;
  final TaggingProfileLoader taggingLoader;

  private final BackgroundExecutor executor;
  private final ErrorReporter errorReporter;
  /**
   * Null means there is no result yet. Any non-null value, including the empty list left by a
   * failure, is served later without refetching.
   */
  private List<TaggingProfile> defaultTags;

  private TagSuggestionsCallback callback;

  @Inject
  public DefaultTagSuggestionsFetcher(
      ApiMethodRunner httpService,
      ContactIterators contactsProvider,
      ErrorReporter errorReporter,
      BackgroundExecutor executor,
      TaggingProfileLoader taggingLoader) {
    this.httpService = httpService;
    this.contactsProvider = contactsProvider;
    this.errorReporter = errorReporter;
    this.executor = executor;
    this.taggingLoader = taggingLoader;
  }

  /**
   * Runs the request on the calling thread. A null result leaves defaultTags null, so the next
   * request fetches again. The callback is cleared on every path and never hears of a failure.
   */
  final void fetchTags() {
    MethodRunnerParams operationParams = new MethodRunnerParams();
    try {
      defaultTags =
          httpService.run(
          new TagSuggestionsRequestHandler(this),
          null,
          operationParams);
      TagSuggestionsCallback currentCallback = callback;
      if (currentCallback != null) {
        currentCallback.onTagsLoaded(defaultTags);
      }
    } catch (Exception e) {
      defaultTags = Lists.newArrayList();
      errorReporter.report(
          "FetchDefaultTagSuggestions",
          "FaceRecMethod threw an Error",
          e);
    }

    callback = null;
  }

  /**
   * A cached result reaches the callback synchronously. Otherwise the callback replaces any
   * pending one and another fetch is queued, even while one is running.
   */
  public final void requestTags(TagSuggestionsCallback callback) {
    if (defaultTags != null){
      callback.onTagsLoaded(defaultTags);
      return;
    }
    this.callback = callback;
    executor.execute("FetchDefaultTagSuggestions", new FetchTagsRunnable(this));
  }

  public final void clearCallback() {
    callback = null;
  }
}
