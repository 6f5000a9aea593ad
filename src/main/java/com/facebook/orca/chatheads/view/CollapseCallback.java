/*
 * Completes a collapse once the awaited future succeeds: if the controller is still collapsed it
 * hides the thread view, signals that the collapse finished and sets the result future. On
 * failure, errors other than cancellation are logged and the result future is set anyway.
 */
package com.facebook.orca.chatheads.view;

import com.facebook.debug.log.DebugLog;
import com.google.common.util.concurrent.FutureCallback;

import java.util.concurrent.CancellationException;

final class CollapseCallback implements FutureCallback<Void> {
  final ChatHeadsController chatHeads;
  final com.google.common.util.concurrent.SettableFuture resultFuture;

  CollapseCallback(ChatHeadsController chatHeadsController,
      com.google.common.util.concurrent.SettableFuture resultFuture) {
    this.chatHeads = chatHeadsController;
    this.resultFuture = resultFuture;
  }

  @Override
  public final void onSuccess(Void result) {
    collapseChatHeads();
  }

  private void collapseChatHeads() {
    // If the heads expanded again in the meantime, nothing is torn down and the result future is
    // left incomplete.
    if (this.chatHeads.isExpanded()) {
      return;
    }
    this.chatHeads.hideThreadView();
    this.chatHeads.onCollapseFinished();
    this.resultFuture.set((Void) null);
  }

  @Override
  public final void onFailure(Throwable th) {
    if (!(th instanceof CancellationException)) {
      DebugLog.e(ChatHeadsController.TAG, "collapse failed on hiding thread controller: " + th);
    }
    this.resultFuture.set((Void) null);
  }
}
