package com.facebook.orca.chatheads.view;

import com.facebook.debug.log.DebugLog;
import com.google.common.d.a.i;

import java.util.concurrent.CancellationException;

final class OpenSpaceCallback implements i<Void> {
  final ChatHeadsController chatHeads;
  final int index;
  final com.google.common.d.a.aa resultFuture;

  OpenSpaceCallback(ChatHeadsController chatHeadsController, int i,
      com.google.common.d.a.aa aaVar) {
    this.chatHeads = chatHeadsController;
    this.index = i;
    this.resultFuture = aaVar;
  }

  @Override
  public final void a(Void voidR) {
      openChatHeadSpace();
  }

  private void openChatHeadSpace() {
    // If the heads are collapsed by now, nothing runs and resultFuture is left incomplete.
    if (this.chatHeads.isExpanded()) {
      ChatHeadsController.access$7300(this.chatHeads, this.index);
      this.resultFuture.a_((Void) null);
    }
  }

  @Override
  public final void a(Throwable th) {
    if (!(th instanceof CancellationException) && DebugLog.isLoggable(3)) {
      DebugLog.d(ChatHeadsController.TAG, "Got exception opening chat head popup space: ", th);
    }
    // Unlike the other callbacks here, failure cancels resultFuture instead of completing it.
    this.resultFuture.cancel(false);
  }
}
