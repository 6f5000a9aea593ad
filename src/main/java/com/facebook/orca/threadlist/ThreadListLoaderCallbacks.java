/*
 * Adapts loader callbacks for thread list loads: each event casts the untyped params, result or
 * error, updates the fragment's shared loadSourceFlags and then hands the event to a static
 * handler on ThreadListFragment. New results add their data source to the flags and the end of a
 * load adds its outcome, which ThreadListLoadListener later logs.
 */
package com.facebook.orca.threadlist;

import com.facebook.common.loader.LoaderCallback;
import com.facebook.debug.tracer.Tracer;
import com.facebook.orca.analytics.DataSourceFlags;
import com.google.common.util.concurrent.ListenableFuture;

final class ThreadListLoaderCallbacks implements LoaderCallback {
    final ThreadListFragment fragment;

    ThreadListLoaderCallbacks(ThreadListFragment threadListFragment) {
        this.fragment = threadListFragment;
    }

    @Override
    public final void onLoadStarted(Object params, ListenableFuture future) {
        handleLoadingAsync((ThreadListLoadParams) params, future);
    }

    @Override
    public final void onNewResult(Object params, Object result) {
        handleNewResult((ThreadListLoadParams) params, (ThreadListLoadResult) result);
    }

    @Override
    public final void onLoadSucceeded(Object params, Object result) {
        handleLoadSucceeded((ThreadListLoadParams) params);
    }

    @Override
    public final void onLoadFailed(Object params, Object error) {
        handleLoadFailed((ThreadListLoadParams) params, (ThreadListLoadError) error);
    }

    private void handleLoadingAsync(ThreadListLoadParams params, ListenableFuture<?> future) {
        Tracer.trace("ThreadListFragment: threads onLoadingAsync");
        // The future is retained in the fragment's pendingFutures before the fragment is told the
        // load started.
        this.fragment.pendingFutures.add(future);
        ThreadListFragment.onLoadStarted(this.fragment, params);
    }

    private void handleNewResult(ThreadListLoadParams params, ThreadListLoadResult result) {
        Tracer.trace("ThreadListFragment: threads onNewResult");
        int flags = DataSourceFlags.toFlags(result.dataSource);
        // Flags are merged into the existing value rather than replacing it, so sources from
        // earlier results stay recorded.
        this.fragment.loadSourceFlags = DataSourceFlags.combine(this.fragment.loadSourceFlags, flags);
        ThreadListFragment.onNewResult(this.fragment, params, result);
    }

    private void handleLoadSucceeded(ThreadListLoadParams params) {
        Tracer.trace("ThreadListFragment: threads onLoadSucceeded");
        // Success and failure each merge their own flag, so the logged flags show how the load
        // ended.
        this.fragment.loadSourceFlags = DataSourceFlags.combine(this.fragment.loadSourceFlags, DataSourceFlags.SUCCEEDED);
        ThreadListFragment.onLoadSucceeded(this.fragment, params);
    }

    /**
     * Unlike the other handlers this one emits no trace marker; it merges the failure flag before
     * notifying the fragment.
     */
    private void handleLoadFailed(ThreadListLoadParams params, ThreadListLoadError error) {
        this.fragment.loadSourceFlags = DataSourceFlags.combine(this.fragment.loadSourceFlags, DataSourceFlags.FAILED);
        ThreadListFragment.onLoadFailed(this.fragment, params, error);
    }
}
