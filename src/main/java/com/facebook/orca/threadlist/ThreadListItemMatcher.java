/*
 * Decides whether a thread summary at a given position and count matches.
 */
package com.facebook.orca.threadlist;

import com.facebook.orca.threads.ThreadSummary;

public interface ThreadListItemMatcher {
    boolean matches(ThreadSummary threadSummary, int position, int count);
}
