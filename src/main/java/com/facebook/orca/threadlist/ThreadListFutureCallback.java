/*
 * Bridges a Guava future's completion back into ThreadListFragment, so the fragment learns that a
 * thread operation finished from whichever callback fires.
 */
package com.facebook.orca.threadlist;

import com.google.common.util.concurrent.FutureCallback;

final class ThreadListFutureCallback implements FutureCallback {
    final ThreadListFragment fragment;

    ThreadListFutureCallback(ThreadListFragment threadListFragment) {
        this.fragment = threadListFragment;
    }

    /**
     * Success and failure both call onThreadOperationDone; the result value is ignored.
     */
    @Override
    public final void onSuccess(Object result) {
        reloadThreadList();
    }

    /**
     * Only delegates to onThreadOperationDone; no reload is started here directly.
     */
    private void reloadThreadList() {
        ThreadListFragment.onThreadOperationDone(this.fragment);
    }

    @Override
    public final void onFailure(Throwable th) {
        // The Throwable is dropped without being logged or passed on.
        ThreadListFragment.onThreadOperationDone(this.fragment);
    }
}
