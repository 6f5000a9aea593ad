/*
 * Completion handler for one thread view load. It keeps the request that started the load, so the
 * data loader gets that same request back with either its result or its error.
 */
package com.facebook.orca.threadview;

import com.facebook.fbservice.ops.ServiceResultCallback;
import com.facebook.fbservice.service.OperationResult;
import com.facebook.fbservice.service.ServiceException;

// Releases the loader's pending operation, then hands it the outcome.
final class ThreadViewLoadCallback extends ServiceResultCallback {
  final ThreadViewLoadRequest request;
  final ThreadViewDataLoader loader;

  ThreadViewLoadCallback(ThreadViewDataLoader loader, ThreadViewLoadRequest request) {
    this.loader = loader;
    this.request = request;
  }

  public final void onSuccess(Object result) {
    handleResult((OperationResult) result);
  }

  private void handleResult(OperationResult data) {
    // Clearing comes first in both branches, so the loader no longer holds this load as pending
    // when it handles the outcome.
    ThreadViewDataLoader.clearPendingLoad(loader);
    ThreadViewDataLoader.onLoadSucceeded(loader, request, data);
  }

  protected final void onServiceException(ServiceException error) {
    ThreadViewDataLoader.clearPendingLoad(loader);
    ThreadViewDataLoader.onLoadFailed(loader, request, error);
  }
}
