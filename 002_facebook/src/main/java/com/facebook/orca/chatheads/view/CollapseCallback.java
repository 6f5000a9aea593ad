package com.facebook.orca.chatheads.view;

import com.facebook.debug.log.DebugLog;
import com.google.common.d.a.i;

import java.util.concurrent.CancellationException;

final class CollapseCallback implements i<Void> {
  final ChatHeadsController chatHeads;
  final com.google.common.d.a.aa resultFuture;

  CollapseCallback(ChatHeadsController chatHeadsController, com.google.common.d.a.aa aaVar) {
    this.chatHeads = chatHeadsController;
    this.resultFuture = aaVar;
  }

  @Override
  public final void a(Void voidR) {
    collapseChatHeads();
  }

  private void collapseChatHeads() {
    // If the heads were expanded again in the meantime, the collapse is dropped and resultFuture
    // is left incomplete.
    if (this.chatHeads.isExpanded()) {
      return;
    }
    this.chatHeads.hideThreadView();
    this.chatHeads.onCollapseFinished();
    this.resultFuture.a_((Void) null);
  }

  @Override
  public final void a(Throwable th) {
    if (!(th instanceof CancellationException)) {
      DebugLog.e(ChatHeadsController.TAG, "collapse failed on hiding thread controller: " + th);
    }
    // Failure still completes resultFuture, so anything waiting on the collapse goes on.
    this.resultFuture.a_((Void) null);
  }
}
