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
      ThreadViewSpec threadViewSpec2, String str, com.google.common.util.concurrent.SettableFuture aaVar) {
    this.chatHeads = chatHeadsController;
    this.spec = threadViewSpec;
    this.targetSpec = threadViewSpec2;
    this.source = str;
    this.resultFuture = aaVar;
  }

  @Override
  public final void onSuccess(Void voidR) {
      openChatHeadPopup();
  }

  /**
   * Selects the chat head for spec and clears its unseen-on-server flag. The open is logged
   * against targetSpec with source, and resultFuture is completed last.
   */
  private void openChatHeadPopup() {
    ChatHead chatHead = ChatHeadsController.access$8000(this.chatHeads, this.spec);
    this.chatHeads.selectChatHead(chatHead);
    chatHead.setIsUnseenOnServer(false);
    ChatHeadsController.access$5000(this.chatHeads, 1);
    ChatHeadsController.access$6200(this.chatHeads, "open", this.targetSpec, this.source);
    this.resultFuture.set((Void) null);
  }

  @Override
  public final void onFailure(Throwable th) {
    // Cancellation is not logged; other failures are logged only when debug is loggable.
    if (!(th instanceof CancellationException) && DebugLog.isLoggable(Log.DEBUG)) {
      DebugLog.d(ChatHeadsController.TAG, "Got exception opening chat head popup ChatThreadView: ", th);
    }
    // Failure also completes resultFuture with null, so its value does not tell success from
    // failure.
    this.resultFuture.set((Void) null);
  }
}
