/*
 * Once the awaited future succeeds, notifies the controller's all-dismissed listener, but only if
 * no chat heads remain and a listener is set, so a head added while the future was pending
 * suppresses the notification. Failures other than cancellation are only logged.
 */
package com.facebook.orca.chatheads.view;

import com.facebook.debug.log.DebugLog;
import com.google.common.util.concurrent.FutureCallback;

import java.util.concurrent.CancellationException;

final class DismissAllCallback implements FutureCallback<Void> {
  final ChatHeadsController chatHeads;

  DismissAllCallback(ChatHeadsController chatHeadsController) {
    this.chatHeads = chatHeadsController;
  }

  @Override
  public final void onSuccess(Void result) {
    dismissAll();
  }

  private void dismissAll() {
    if (this.chatHeads.hasChatHeads() || this.chatHeads.allDismissedListener == null) {
      return;
    }
    this.chatHeads.allDismissedListener.onAllDismissed();
  }

  @Override
  public final void onFailure(Throwable th) {
    if (!(th instanceof CancellationException)) {
      DebugLog.e(ChatHeadsController.TAG, "hidden future in onDismissedAll failed: " + th);
    }
  }
}
