/*
 * Task that, while the heads are expanded, repairs the thread view: a visible popup with no thread
 * spec gets the thread panel shown with the empty spec, and with no visible popup a pending thread
 * view is retried. Collapsed heads are left alone.
 */
package com.facebook.orca.chatheads.view;

import com.facebook.messages.model.threads.ThreadViewSpec;
import com.facebook.orca.chatheads.view.menu.ChatHeadPopup;

final class ThreadViewRefresher extends ChatHeadTask {
  final ChatHeadsController chatHeads;

  ThreadViewRefresher(ChatHeadsController chatHeadsController) {
    super(chatHeadsController);
    this.chatHeads = chatHeadsController;
  }

  @Override
  public final void execute() {
    if (this.chatHeads.isExpanded()) {
      if (this.chatHeads.isPopupVisible()) {
        ChatHeadPopup popup = this.chatHeads.getPopup();
        if (popup != null && popup.getThreadViewSpec() == null) {
          ChatHeadsController.showThreadPanel(this.chatHeads, ThreadViewSpec.EMPTY);
        }
      } else if (this.chatHeads.isThreadViewPending()) {
        this.chatHeads.retryThreadView();
      }
    }
  }
}
