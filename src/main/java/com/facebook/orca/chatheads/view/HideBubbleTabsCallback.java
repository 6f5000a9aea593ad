/*
 * Completion handler for a future that hides the bubble tabs container. On success it tells the
 * controller the tabs are hidden; on any failure other than cancellation it logs at error level.
 */
package com.facebook.orca.chatheads.view;

import android.util.Log;

import com.facebook.debug.log.DebugLog;
import com.google.common.util.concurrent.FutureCallback;

import java.util.concurrent.CancellationException;

final class HideBubbleTabsCallback implements FutureCallback<Void> {
  final ChatHeadsController chatHeads;

  HideBubbleTabsCallback(ChatHeadsController chatHeadsController) {
    this.chatHeads = chatHeadsController;
  }

  /**
   * The Void result is ignored, because only completion matters.
   */
  @Override
  public final void onSuccess(Void result) {
    hideBubbleTabs();
  }

  private void hideBubbleTabs() {
    this.chatHeads.onBubbleTabsHidden();
  }

  @Override
  public final void onFailure(Throwable th) {
    // Failures are only logged, and only when errors are loggable; onBubbleTabsHidden is not
    // called.
    if (!(th instanceof CancellationException) && DebugLog.isLoggable(Log.ERROR)) {
      DebugLog.e(ChatHeadsController.TAG, "Exception hiding BubbleTabsContainer: " + th);
    }
  }
}
