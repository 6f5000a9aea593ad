/*
 * Tells the controller that all chat head windows are hidden once the awaited future succeeds.
 * Failures are logged at error level unless they are cancellations or error logging is off, and
 * onAllWindowsHidden is then never called.
 */
package com.facebook.orca.chatheads.view;

import android.util.Log;

import com.facebook.debug.log.DebugLog;
import com.google.common.util.concurrent.FutureCallback;

import java.util.concurrent.CancellationException;

final class HideAllCallback implements FutureCallback<Void> {
  final ChatHeadsController chatHeads;

  HideAllCallback(ChatHeadsController chatHeadsController) {
    this.chatHeads = chatHeadsController;
  }

  @Override
  public final void onSuccess(Void result) {
    hideAllWindows();
  }

  private void hideAllWindows() {
    this.chatHeads.onAllWindowsHidden();
  }

  @Override
  public final void onFailure(Throwable th) {
    if (!(th instanceof CancellationException) && DebugLog.isLoggable(Log.ERROR)) {
      DebugLog.e(ChatHeadsController.TAG, "Failed hiding all chat heads windows: " + th);
    }
  }
}
