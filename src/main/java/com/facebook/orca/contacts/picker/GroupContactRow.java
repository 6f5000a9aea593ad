/*
 * Holds, unchanged after construction, one group thread's summary, two presence flags and the
 * listener for taps on its row, all read through getters.
 */
package com.facebook.orca.contacts.picker;

import com.facebook.orca.threads.ThreadSummary;

/** A group-thread row of a picker list, with its presence display. */
public final class GroupContactRow {
  private final ThreadSummary threadSummary;
  /**
   * This flag is kept apart from hasOnlineParticipant, so whether the icon shows does not follow
   * from whether anyone is online.
   */
  private final boolean showPresenceIcon;
  private final boolean hasOnlineParticipant;
  private final GroupContactRowListener listener;

  public GroupContactRow(ThreadSummary threadSummary, boolean showPresenceIcon, boolean hasOnlineParticipant,
      GroupContactRowListener listener) {
    this.threadSummary = threadSummary;
    this.showPresenceIcon = showPresenceIcon;
    this.hasOnlineParticipant = hasOnlineParticipant;
    this.listener = listener;
  }

  public ThreadSummary getThreadSummary() {
    return threadSummary;
  }

  public boolean showPresenceIcon() {
    return showPresenceIcon;
  }

  public boolean hasOnlineParticipant() {
    return hasOnlineParticipant;
  }

  public GroupContactRowListener getListener() {
    return listener;
  }
}
