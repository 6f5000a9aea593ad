/*
 * Names the thread list classes for memory reporting through the ReportedClassesProvider
 * interface.
 */
package com.facebook.orca.threadlist;

import com.facebook.common.errorreporting.memory.ReportedClassesProvider;
import com.google.common.collect.Sets;

import java.util.Set;

import javax.inject.Inject;

public class ThreadListMemoryReporter implements ReportedClassesProvider {
    @Inject
    public ThreadListMemoryReporter() {
    }

    /**
     * Builds a new set of the thread list classes on every call.
     */
    @Override
    public final Set<Class> getReportedClasses() {
        // Five classes, including the interface ThreadListContainer; a HashSet keeps no order, so
        // callers should not rely on iteration order.
        return Sets.newHashSet(new Class[]{FrameworkBasedThreadListActivity.class, ThreadListFragment.class, ThreadListController.class, ThreadListContainer.class, ThreadListView.class});
    }
}
