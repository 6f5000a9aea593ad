/*
 * Receives the Boolean outcome of an asynchronous task and stores it in the fragment's loading
 * flag, setting the flag to false when the task fails.
 */
package com.facebook.orca.threadlist;

import com.google.common.util.concurrent.FutureCallback;

final class ThreadListBooleanCallback implements FutureCallback {
    final ThreadListFragment fragment;

    ThreadListBooleanCallback(ThreadListFragment threadListFragment) {
        this.fragment = threadListFragment;
    }

    @Override
    public final void onSuccess(Object result) {
        setLoadingFlag((Boolean) result);
    }

    private void setLoadingFlag(Boolean bool) {
        this.fragment.loadingFlag = bool;
    }

    @Override
    public final void onFailure(Throwable th) {
        this.fragment.loadingFlag = false;
    }
}
