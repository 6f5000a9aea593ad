package com.facebook.orca.threadview;

import com.facebook.messages.model.threads.ParticipantInfo;
import com.facebook.orca.threads.ThreadSummary;

import javax.annotation.Nullable;

/**
 * The person a thread view (or a card) shows, as presence needs it: the one other person of a
 * one-to-one thread, or one member, and when last seen.
 */
public final class ThreadViewState {
  private final ParticipantInfo participant;
  private final long lastSeenTime;

  public ThreadViewState(ThreadSummary threadSummary) {
    this(threadSummary.isGroupThread() || threadSummary.getOtherParticipantInfos().size() != 1
        ? null : threadSummary.getOtherParticipantInfos().get(0), threadSummary.getLastSeenTime());
  }

  /** One person (a member on a card); 0 when the last-seen time is not known. */
  public ThreadViewState(@Nullable ParticipantInfo participant, long lastSeenTime) {
    this.participant = participant;
    this.lastSeenTime = lastSeenTime;
  }

  /** The other participant of a one-to-one thread, or the person given; null for a group. */
  @Nullable
  public ParticipantInfo getParticipant() {
    return participant;
  }

  public long getLastSeenTime() {
    return lastSeenTime;
  }
}
