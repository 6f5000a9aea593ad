/*
 * Completion handler for a thread reload. onReloadFinished runs first in both branches; then
 * success calls onReloadSucceeded, and failure passes the exception to onReloadFailed.
 */
package com.facebook.orca.threadview;

import com.facebook.fbservice.ops.ServiceResultCallback;
import com.facebook.fbservice.service.ServiceException;

final class ThreadViewReloadCallback extends ServiceResultCallback {
  final ThreadViewFragment fragment;

  ThreadViewReloadCallback(ThreadViewFragment fragment) {
    this.fragment = fragment;
  }

  /**
   * The result object is ignored; success only triggers the fragment's hooks.
   */
  public final void onSuccess(Object result) {
    reloadThread();
  }

  private void reloadThread() {
    ThreadViewFragment.onReloadFinished(fragment);
    ThreadViewFragment.onReloadSucceeded(fragment);
  }

  protected final void onServiceException(ServiceException error) {
    ThreadViewFragment.onReloadFinished(fragment);
    ThreadViewFragment.onReloadFailed(fragment, error);
  }
}
