package com.facebook.orca.threads;

import com.facebook.auth.annotations.ViewerContextUserKey;
import com.facebook.user.model.UserKey;
import com.google.common.base.Objects;

import javax.inject.Inject;

public class ThreadParticipantSelector {
  private static Class<?> TAG = ThreadParticipantSelector.class;

  private UserKey viewerUserKey;

  @Inject
  public ThreadParticipantSelector(@ViewerContextUserKey UserKey viewerUserKey) {
    this.viewerUserKey = viewerUserKey;
  }

  /**
   * Returns the first participant whose key differs from the viewer's. With no viewer key, or when
   * every participant is the viewer, it returns the first participant; with no participants, null.
   */
  public final ThreadParticipant selectOtherParticipant(ThreadSummary thread) {
    if (viewerUserKey != null) {
      for (ThreadParticipant participant : thread.getParticipants()) {
        if (!Objects.equal(participant.getUserKey(), viewerUserKey)) {
          return participant;
        }
      }
    }

    return thread.getParticipants().isEmpty() ? null : thread.getParticipants().get(0);
  }

  /**
   * Only one-to-one threads get a participant; a null thread or a group thread yields null.
   */
  public final ThreadParticipant selectParticipantForThread(ThreadSummary thread) {
    return thread != null && thread.isCanonicalThread() ?
           selectOtherParticipant(thread) :
           null;
  }

  public final boolean containsViewer(ThreadSummary thread) {
    for (ThreadParticipant participant : thread.getParticipants()) {
      if (Objects.equal(participant.getUserKey(), viewerUserKey)) {
        return true;
      }
    }

    return false;
  }
}
