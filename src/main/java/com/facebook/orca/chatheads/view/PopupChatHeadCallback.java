/*
 * Reacts to a new message once its chat head is ready. A preview is considered only when popups
 * are not suppressed, the heads are collapsed, the message text is non-empty and this head is not
 * being dragged; then a message event is logged and, if previews are enabled in notification
 * preferences, the preview is shown. Failures other than cancellation go to the error reporter.
 */
package com.facebook.orca.chatheads.view;

import com.facebook.chatheads.ipc.ChatHeadMessageNotification;
import com.facebook.common.util.StringUtils;
import com.facebook.messages.model.threads.ThreadViewSpec;
import com.facebook.orca.chatheads.view.chathead.ChatHead;
import com.google.common.util.concurrent.FutureCallback;

import java.util.concurrent.CancellationException;

final class PopupChatHeadCallback implements FutureCallback<ChatHead> {
  final ChatHeadsController chatHeads;
  final ChatHeadMessageNotification notification;
  final ThreadViewSpec threadViewSpec;

  PopupChatHeadCallback(ChatHeadsController chatHeadsController,
      ChatHeadMessageNotification chatHeadMessageNotification, ThreadViewSpec threadViewSpec) {
    this.chatHeads = chatHeadsController;
    this.notification = chatHeadMessageNotification;
    this.threadViewSpec = threadViewSpec;
  }

  @Override
  public final void onSuccess(ChatHead chatHead) {
    if (!this.chatHeads.isPopupSuppressed() && !this.chatHeads.isExpanded()
        && !StringUtils.isEmpty(this.notification.getMessage().getText())
        && !ChatHeadsController.isDraggingHead(this.chatHeads, chatHead)) {
      ChatHeadsController.logChatHeadEvent(this.chatHeads, "message", this.threadViewSpec);
      if (this.chatHeads.notificationPreferences.isPreviewEnabled()) {
        ChatHeadsController.showMessagePreview(this.chatHeads, this.notification.getMessage());
      }
    }
    // Sits outside the preview condition, so feedback plays on every success, even when expanded
    // or the text is empty.
    ChatHeadsController.playMessageFeedback(this.chatHeads, this.notification);
    // The head is marked unseen on server only when its thread is not already showing.
    if (!ChatHeadsController.isShowingThread(this.chatHeads, this.threadViewSpec)) {
      chatHead.setIsUnseenOnServer(true);
    }
  }

  @Override
  public final void onFailure(Throwable th) {
    if (!(th instanceof CancellationException)) {
      this.chatHeads.errorReporter.report(ChatHeadsController.TAG.getSimpleName(), "popupChatHeadInternal failed", th);
    }
  }
}
