/*
 * Provider that builds a new ThreadNameCache on each get, passing the viewer's user key so that
 * key can be left out of participant names.
 */
package com.facebook.orca.thread;

import com.facebook.inject.AbstractProvider;
import com.facebook.orca.attachments.AttachmentUriHelper;
import com.facebook.orca.threads.ThreadParticipantSelector;
import com.facebook.user.model.UserKey;

public final class ThreadNameCacheProvider
    extends AbstractProvider {
  @Override
  public final Object get() {
    return createThreadNameCache();
  }

  private ThreadNameCache createThreadNameCache() {
    return new ThreadNameCache(
        getInstance(ThreadDisplayNames.class),
        getInstance(AttachmentUriHelper.class),
        getInstance(ThreadParticipantSelector.class),
        UserKey.getViewerContextUserKey(this));
  }
}
