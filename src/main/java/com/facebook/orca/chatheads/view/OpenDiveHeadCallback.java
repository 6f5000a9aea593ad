/*
 * Finishes opening the dive head once the preceding future succeeds. It switches the controller to
 * content mode 0, marks a dive head open as pending, starts a position update and logs an open
 * event for the dive head key, ending with resultFuture and a state notification. On failure,
 * exceptions other than cancellation are logged at debug level. Since both paths set null, a
 * waiter on resultFuture learns only that the attempt ended, not whether it worked.
 */
package com.facebook.orca.chatheads.view;

import android.util.Log;

import com.facebook.debug.log.DebugLog;
import com.facebook.orca.chatheads.ChatHeadsEventLogger;
import com.google.common.util.concurrent.FutureCallback;

import java.util.concurrent.CancellationException;

final class OpenDiveHeadCallback implements FutureCallback<Void> {
  final ChatHeadsController chatHeads;
  /**
   * Used only as the key of the logged open event.
   */
  final String diveHeadKey;
  final com.google.common.util.concurrent.SettableFuture resultFuture;

  OpenDiveHeadCallback(ChatHeadsController chatHeadsController, String diveHeadKey,
      com.google.common.util.concurrent.SettableFuture resultFuture) {
    this.chatHeads = chatHeadsController;
    this.diveHeadKey = diveHeadKey;
    this.resultFuture = resultFuture;
  }

  @Override
  public final void onSuccess(Void result) {
      openDiveHead();
  }

  private void openDiveHead() {
    ChatHeadsController.switchContentMode(this.chatHeads, 0);
    // Set before updatePositions; PositionsUpdateCallback clears this flag and calls
    // onDiveHeadOpened.
    this.chatHeads.diveHeadOpenPending = true;
    this.chatHeads.updatePositions();
    ChatHeadsEventLogger chatHeadsEventLogger = this.chatHeads.eventLogger;
    ChatHeadsEventLogger chatHeadsEventLogger2 = this.chatHeads.eventLogger;
    chatHeadsEventLogger.logEvent(ChatHeadsEventLogger.createEvent("open", diveHeadKey));
    // resultFuture is completed before notifyStateChanged is called.
    this.resultFuture.set((Void)null);
    chatHeads.notifyStateChanged();
  }

  @Override
  public final void onFailure(Throwable th) {
    if (!(th instanceof CancellationException) && DebugLog.isLoggable(Log.DEBUG)) {
      DebugLog.d(ChatHeadsController.TAG, "Got exception opening dive head: ", th);
    }
    // Failure also completes resultFuture with null.
    this.resultFuture.set((Void) null);
  }
}
