package com.facebook.orca.chatheads.view;

import com.facebook.orca.chatheads.view.chathead.ChatHead;
import com.google.common.d.a.i;

import java.util.concurrent.CancellationException;

final class SpringInCallback implements i<Void> {
  final ChatHeadsController chatHeads;
  final com.google.common.d.a.aa resultFuture;
  final ChatHead chatHead;

  SpringInCallback(ChatHeadsController chatHeadsController, com.google.common.d.a.aa aaVar,
      ChatHead chatHead) {
    this.chatHeads = chatHeadsController;
    this.resultFuture = aaVar;
    this.chatHead = chatHead;
  }

  @Override
  public final void a(Void voidR) {
    springChatHeadIn();
  }

  /**
   * While disabled, resultFuture is completed with null at once, and no position update or
   * spring-in runs.
   */
  private void springChatHeadIn() {
    if (this.chatHeads.disabled) {
      this.resultFuture.a_((Void) null);
      return;
    }
    // The spring-in runs only after the position update finishes.
    this.chatHeads.updatePositions().a(new SpringInRunnable(this), com.google.common.d.a.w.a());
  }

  @Override
  public final void a(Throwable th) {
    if (!(th instanceof CancellationException)) {
      this.chatHeads.errorReporter.report(ChatHeadsController.TAG.getSimpleName(), "springChatHeadInFromSide failed", th);
    }
    // Failure still completes resultFuture, here with the chat head instead of null.
    this.resultFuture.a_(this.chatHead);
  }
}
