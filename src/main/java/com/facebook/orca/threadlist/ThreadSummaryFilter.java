/*
 * Guava predicate that keeps a thread summary only when its thread id is in the owning data
 * source's threadFilter collection; the input must be a ThreadSummary or the cast fails.
 */
package com.facebook.orca.threadlist;

import com.facebook.orca.threads.ThreadSummary;
import com.google.common.base.Predicate;

final class ThreadSummaryFilter implements Predicate {
    final ThreadListDataSource owner;

    ThreadSummaryFilter(ThreadListDataSource dataSource) {
        this.owner = dataSource;
    }

    @Override
    public final boolean apply(Object input) {
        return matches((ThreadSummary) input);
    }

    private boolean matches(ThreadSummary threadSummary) {
        return this.owner.threadFilter.contains(threadSummary.getThreadId());
    }
}
