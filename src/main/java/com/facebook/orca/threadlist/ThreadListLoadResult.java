package com.facebook.orca.threadlist;

import com.facebook.fbservice.results.DataSource;
import com.facebook.orca.threads.ThreadSummary;
import com.google.common.collect.ImmutableList;

/**
 * The threads the list shows: where they came from, whether the oldest thread is among them, the
 * folder's unread count, and lastActionId, the client time of the fetch or of the last pushed
 * message applied (in-app broadcasts with an older action id need no reload).
 */
final class ThreadListLoadResult {
  static final ThreadListLoadResult EMPTY =
      new ThreadListLoadResult(DataSource.FROM_CACHE, ImmutableList.<ThreadSummary>of(), false, 0, -1);

  final DataSource dataSource;
  final ImmutableList<ThreadSummary> threads;
  final boolean includesLastThread;
  final int unreadCount;
  final long lastActionId;

  ThreadListLoadResult(DataSource dataSource, ImmutableList<ThreadSummary> threads,
      boolean includesLastThread, int unreadCount, long lastActionId) {
    this.dataSource = dataSource;
    this.threads = threads;
    this.includesLastThread = includesLastThread;
    this.unreadCount = unreadCount;
    this.lastActionId = lastActionId;
  }

  boolean isEmpty() {
    return threads.isEmpty();
  }
}
