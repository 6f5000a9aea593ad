package com.facebook.orca.threadview;

import com.facebook.messages.model.threads.ParticipantInfo;
import com.facebook.orca.threads.ThreadSummary;

import javax.annotation.Nullable;

/** The thread a thread view shows, as presence needs it: the one other person and when last seen. */
public final class ThreadViewState {
  private final ThreadSummary threadSummary;

  public ThreadViewState(ThreadSummary threadSummary) {
    this.threadSummary = threadSummary;
  }

  public ThreadSummary getThreadSummary() {
    return threadSummary;
  }

  /** The other participant of a one-to-one thread; null for a group. */
  @Nullable
  public ParticipantInfo getParticipant() {
    if (threadSummary.isGroupThread() || threadSummary.getOtherParticipantInfos().size() != 1) {
      return null;
    }
    return threadSummary.getOtherParticipantInfos().get(0);
  }

  public long getLastSeenTime() {
    return threadSummary.getLastSeenTime();
  }
}
