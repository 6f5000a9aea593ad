package com.facebook.orca.chatheads.view;

import com.facebook.debug.log.DebugLog;
import com.google.common.d.a.i;

import java.util.concurrent.CancellationException;

final class HideBubbleTabsCallback implements i<Void> {
  final ChatHeadsController chatHeads;

  HideBubbleTabsCallback(ChatHeadsController chatHeadsController) {
    this.chatHeads = chatHeadsController;
  }

  @Override
  public final void a(Void voidR) {
    hideBubbleTabs();
  }

  private void hideBubbleTabs() {
    this.chatHeads.onBubbleTabsHidden();
  }

  @Override
  public final void a(Throwable th) {
    // Failures are only logged, and only when level 6 is loggable; onBubbleTabsHidden is not
    // called.
    if (!(th instanceof CancellationException) && DebugLog.isLoggable(6)) {
      DebugLog.e(ChatHeadsController.TAG, "Exception hiding BubbleTabsContainer: " + th);
    }
  }
}
