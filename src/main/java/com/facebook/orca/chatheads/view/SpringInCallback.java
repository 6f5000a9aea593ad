/*
 * Continues a spring-in once the awaited future succeeds. If the controller is disabled the result
 * future is set to null at once; otherwise positions are updated and a SpringInRunnable built from
 * this callback is attached to that update. On failure, errors other than cancellation are
 * reported and the result future is set to the chat head.
 */
package com.facebook.orca.chatheads.view;

import com.facebook.orca.chatheads.view.chathead.ChatHead;
import com.google.common.util.concurrent.FutureCallback;

import java.util.concurrent.CancellationException;

final class SpringInCallback implements FutureCallback<Void> {
  final ChatHeadsController chatHeads;
  final com.google.common.util.concurrent.SettableFuture resultFuture;
  final ChatHead chatHead;

  SpringInCallback(ChatHeadsController chatHeadsController,
      com.google.common.util.concurrent.SettableFuture resultFuture, ChatHead chatHead) {
    this.chatHeads = chatHeadsController;
    this.resultFuture = resultFuture;
    this.chatHead = chatHead;
  }

  @Override
  public final void onSuccess(Void result) {
    springChatHeadIn();
  }

  private void springChatHeadIn() {
    if (this.chatHeads.disabled) {
      this.resultFuture.set((Void) null);
      return;
    }
    // directExecutor runs the runnable on whichever thread completes the update future, or
    // immediately if it is already done.
    this.chatHeads.updatePositions().addListener(new SpringInRunnable(this), com.google.common.util.concurrent.MoreExecutors.directExecutor());
  }

  @Override
  public final void onFailure(Throwable th) {
    if (!(th instanceof CancellationException)) {
      this.chatHeads.errorReporter.report(ChatHeadsController.TAG.getSimpleName(), "springChatHeadInFromSide failed", th);
    }
    this.resultFuture.set(this.chatHead);
  }
}
