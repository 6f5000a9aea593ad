/*
 * After the awaited future succeeds, selects the chat head at the stored index and completes the
 * result future, but only while the controller is still expanded. On failure the result future is
 * cancelled rather than set, after a debug log for errors that are not cancellations.
 */
package com.facebook.orca.chatheads.view;

import android.util.Log;

import com.facebook.debug.log.DebugLog;
import com.google.common.util.concurrent.FutureCallback;

import java.util.concurrent.CancellationException;

final class OpenSpaceCallback implements FutureCallback<Void> {
  final ChatHeadsController chatHeads;
  final int index;
  final com.google.common.util.concurrent.SettableFuture resultFuture;

  OpenSpaceCallback(ChatHeadsController chatHeadsController, int index,
      com.google.common.util.concurrent.SettableFuture resultFuture) {
    this.chatHeads = chatHeadsController;
    this.index = index;
    this.resultFuture = resultFuture;
  }

  @Override
  public final void onSuccess(Void result) {
      openChatHeadSpace();
  }

  private void openChatHeadSpace() {
    // When collapsed, the result future is left unfinished.
    if (this.chatHeads.isExpanded()) {
      ChatHeadsController.selectChatHeadAt(this.chatHeads, this.index);
      this.resultFuture.set((Void) null);
    }
  }

  @Override
  public final void onFailure(Throwable th) {
    if (!(th instanceof CancellationException) && DebugLog.isLoggable(Log.DEBUG)) {
      DebugLog.d(ChatHeadsController.TAG, "Got exception opening chat head popup space: ", th);
    }
    this.resultFuture.cancel(false);
  }
}
