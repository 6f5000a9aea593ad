/*
 * Completion handler for a refresh operation on the fragment. Both outcomes first call
 * onRefreshFinished; success then reloads the messages, and failure passes the exception on.
 */
package com.facebook.orca.threadview;

import com.facebook.fbservice.ops.ServiceResultCallback;
import com.facebook.fbservice.service.ServiceException;

final class ThreadViewMessagesCallback extends ServiceResultCallback {
  final ThreadViewFragment fragment;

  ThreadViewMessagesCallback(ThreadViewFragment fragment) {
    this.fragment = fragment;
  }

  public final void onSuccess(Object result) {
    reloadMessages();
  }

  private void reloadMessages() {
    // The end-of-refresh step runs before the follow-up in both branches, whichever way the call
    // ends.
    ThreadViewFragment.onRefreshFinished(fragment);
    ThreadViewFragment.refreshMessages(fragment);
  }

  protected final void onServiceException(ServiceException error) {
    ThreadViewFragment.onRefreshFinished(fragment);
    ThreadViewFragment.onRefreshFailed(fragment, error);
  }
}
