/*
 * Runnable wrapper that refreshes the fragment's visible thread rows each time it runs.
 */
package com.facebook.orca.threadlist;

final class ThreadListRefreshRunnable implements Runnable {
    final ThreadListFragment fragment;

    ThreadListRefreshRunnable(ThreadListFragment threadListFragment) {
        this.fragment = threadListFragment;
    }

    @Override
    public final void run() {
        this.fragment.refreshVisibleRows();
    }
}
