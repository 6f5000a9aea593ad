package com.facebook.orca.threadlist;

import com.google.common.util.concurrent.FutureCallback;

final class ThreadListFutureCallback implements FutureCallback {
    final ThreadListFragment fragment;

    ThreadListFutureCallback(ThreadListFragment threadListFragment) {
        this.fragment = threadListFragment;
    }

    /**
     * Success and failure both call access$4800; the result value is ignored.
     */
    @Override
    public final void onSuccess(Object result) {
        reloadThreadList();
    }

    private void reloadThreadList() {
        ThreadListFragment.access$4800(this.fragment);
    }

    @Override
    public final void onFailure(Throwable th) {
        ThreadListFragment.access$4800(this.fragment);
    }
}
