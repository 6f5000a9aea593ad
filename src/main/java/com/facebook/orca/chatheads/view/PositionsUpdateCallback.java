/*
 * Runs after a positions update finishes. It fires a pending dive-head open once, rearms the idle
 * timeout when collapsed and not blocked, then branches: expanded heads refresh layout and run any
 * pending layout action, while collapsed heads refresh the panel only if an update is pending and
 * then report the collapsed positions updated.
 */
package com.facebook.orca.chatheads.view;

import android.util.Log;

import com.facebook.debug.log.DebugLog;
import com.google.common.util.concurrent.FutureCallback;

import java.util.concurrent.CancellationException;

final class PositionsUpdateCallback implements FutureCallback<Void> {
  final ChatHeadsController chatHeads;

  PositionsUpdateCallback(ChatHeadsController chatHeadsController) {
    this.chatHeads = chatHeadsController;
  }

  @Override
  public final void onSuccess(Void result) {
    updatePositions();
  }

  private void updatePositions() {
    if (this.chatHeads.diveHeadOpenPending) {
      // Clearing the flag before onDiveHeadOpened keeps a later or re-entrant update from firing
      // it again.
      this.chatHeads.diveHeadOpenPending = false;
      this.chatHeads.onDiveHeadOpened();
    }
    // Rearming needs a handler and is skipped while expanded, suppressed or blocked by the
    // idle-timeout blocker.
    if (!this.chatHeads.isExpanded() && this.chatHeads.handler != null
        && !this.chatHeads.idleTimeoutSuppressed && !this.chatHeads.idleTimeoutBlocker.isBlocking()) {
      // Removing first leaves a single pending idle-timeout message and restarts its 500 ms delay
      // on each update.
      this.chatHeads.handler.removeMessages(ChatHeadsController.MSG_IDLE_TIMEOUT);
      this.chatHeads.handler.sendEmptyMessageDelayed(ChatHeadsController.MSG_IDLE_TIMEOUT, 500L);
    }
    if (this.chatHeads.isExpanded()) {
      this.chatHeads.layoutHelper.refreshExpanded();
      this.chatHeads.layoutHelper.refreshPositions();
      if (this.chatHeads.layoutHelper.hasPendingAction()) {
        this.chatHeads.layoutHelper.runPendingAction();
        return;
      }
      return;
    }
    if (this.chatHeads.layoutHelper.hasPendingUpdate()) {
      ChatHeadsController.refreshChatHeadPanel(this.chatHeads);
    }
    this.chatHeads.onCollapsedPositionsUpdated();
  }

  @Override
  public final void onFailure(Throwable th) {
    if (!(th instanceof CancellationException) && DebugLog.isLoggable(Log.ERROR)) {
      DebugLog.e(ChatHeadsController.TAG, "Failed to updatePositions: " + th);
    }
  }
}
