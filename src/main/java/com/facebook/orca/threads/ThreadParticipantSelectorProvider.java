/*
 * Supplies a new ThreadParticipantSelector per get call, bound to the viewer key
 * UserKey.getViewerContextUserKey resolves.
 */
package com.facebook.orca.threads;

import com.facebook.inject.AbstractProvider;
import com.facebook.user.model.UserKey;

public final class ThreadParticipantSelectorProvider extends AbstractProvider {
  @Override
  public ThreadParticipantSelector get() {
    return new ThreadParticipantSelector(
        UserKey.getViewerContextUserKey(this));
  }
}
