/*
 * Adapts generic loader callbacks to the thread view fragment. Each callback casts its untyped
 * arguments to the thread view request, event or result types and forwards them to a static
 * fragment hook. On start, the load's future also goes to the fragment's progress tracker.
 */
package com.facebook.orca.threadview;

import com.facebook.common.loader.LoaderCallback;
import com.google.common.util.concurrent.ListenableFuture;

final class ThreadViewEventSubscriber implements LoaderCallback {
  final ThreadViewFragment fragment;

  ThreadViewEventSubscriber(ThreadViewFragment fragment) {
    this.fragment = fragment;
  }

  public final void onLoadStarted(Object event, ListenableFuture future) {
    handleLoadStarted((ThreadViewLoadRequest) event, future);
  }

  public final void onNewResult(Object event, Object context) {
    // Only the second argument is used. It is cast to ThreadViewEvent, and the request is ignored.
    handleEvent((ThreadViewEvent) context);
  }

  public final void onLoadSucceeded(Object event, Object context) {
    handleRefresh();
  }

  public final void onLoadFailed(Object event, Object context) {
    // Here the second argument is a ThreadViewFetchResult, passed on together with the request's
    // loadType.
    handleLoadError((ThreadViewLoadRequest) event,
        (ThreadViewFetchResult) context);
  }

  private void handleLoadStarted(ThreadViewLoadRequest request,
      ListenableFuture<?> future) {
    // The future is registered with the tracker before the fragment is told the load began.
    ThreadViewFragment.getProgressTracker(fragment).track(future);
    ThreadViewFragment.onLoadStarted(fragment, request.loadType);
  }

  private void handleEvent(ThreadViewEvent event) {
    ThreadViewFragment.onLoadResult(fragment, event);
  }

  private void handleRefresh() {
    ThreadViewFragment.onLoadFinished(fragment);
  }

  private void handleLoadError(ThreadViewLoadRequest result,
      ThreadViewFetchResult loader) {
    ThreadViewFragment.onLoadFailed(fragment, result.loadType, loader);
  }
}
