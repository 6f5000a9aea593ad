/*
 * Orders thread summaries newest first by last activity time.
 */
package com.facebook.orca.threads;

import com.google.common.base.Strings;

import java.util.Comparator;

public final class ThreadSummaryComparator implements Comparator<ThreadSummary> {
  @Override
  public int compare(ThreadSummary t1, ThreadSummary t2) {
    return compareByActivity(t1, t2);
  }

  private static int compareByActivity(ThreadSummary threadSummary1, ThreadSummary threadSummary2) {
    if (threadSummary1.getLastActivityTime() > threadSummary2.getLastActivityTime()) {
      return -1;
    } else if (threadSummary2.getLastActivityTime() > threadSummary1.getLastActivityTime()) {
      return 1;
    } else {
      // Ties fall back to the thread id, so summaries with equal times still get a fixed order.
      // For example, ids "a" and "b" put "a" first, and a null id, treated as empty, sorts before
      // any non-empty id.
      return Strings.nullToEmpty(threadSummary1.getThreadId())
          .compareTo(Strings.nullToEmpty(threadSummary2.getThreadId()));
    }
  }
}
