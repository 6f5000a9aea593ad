/*
 * Finishes opening a thread once the awaited future succeeds: gets the chat head for the spec
 * through the controller, selects it, clears its unseen-on-server flag, switches the content mode
 * to 1, logs an open event with the target spec and source, then sets the result future. The
 * result future is also set, not cancelled, on failure, so anything waiting on it resumes either
 * way.
 */
package com.facebook.orca.chatheads.view;

import android.util.Log;

import com.facebook.debug.log.DebugLog;
import com.facebook.messages.model.threads.ThreadViewSpec;
import com.facebook.orca.chatheads.view.chathead.ChatHead;
import com.google.common.util.concurrent.FutureCallback;

import java.util.concurrent.CancellationException;

final class OpenThreadCallback implements FutureCallback<Void> {
  final ChatHeadsController chatHeads;
  final ThreadViewSpec spec;
  final ThreadViewSpec targetSpec;
  final String source;
  final com.google.common.util.concurrent.SettableFuture resultFuture;

  OpenThreadCallback(ChatHeadsController chatHeadsController, ThreadViewSpec threadViewSpec,
      ThreadViewSpec targetSpec, String source,
      com.google.common.util.concurrent.SettableFuture resultFuture) {
    this.chatHeads = chatHeadsController;
    this.spec = threadViewSpec;
    this.targetSpec = targetSpec;
    this.source = source;
    this.resultFuture = resultFuture;
  }

  @Override
  public final void onSuccess(Void result) {
      openChatHeadPopup();
  }

  private void openChatHeadPopup() {
    // spec decides which head is obtained and selected, while targetSpec is used only in the
    // logged open event; the two are passed separately.
    ChatHead chatHead = ChatHeadsController.obtainChatHead(this.chatHeads, this.spec);
    this.chatHeads.selectChatHead(chatHead);
    chatHead.setIsUnseenOnServer(false);
    ChatHeadsController.switchContentMode(this.chatHeads, 1);
    ChatHeadsController.logChatHeadEvent(this.chatHeads, "open", this.targetSpec, this.source);
    this.resultFuture.set((Void) null);
  }

  @Override
  public final void onFailure(Throwable th) {
    // Cancellation is not logged; other failures are logged only when debug is loggable.
    if (!(th instanceof CancellationException) && DebugLog.isLoggable(Log.DEBUG)) {
      DebugLog.d(ChatHeadsController.TAG, "Got exception opening chat head popup ChatThreadView: ", th);
    }
    this.resultFuture.set((Void) null);
  }
}
