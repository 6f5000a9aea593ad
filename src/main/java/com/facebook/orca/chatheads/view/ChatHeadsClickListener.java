/*
 * Routes a click on the chat heads icon: when the controller's dive-head flag reads true it opens
 * the dive head with source dive_head_icon_click, otherwise it delegates to the controller's icon
 * click handling.
 */
package com.facebook.orca.chatheads.view;

import android.view.View;

final class ChatHeadsClickListener implements View.OnClickListener {
  final ChatHeadsController chatHeads;

  ChatHeadsClickListener(ChatHeadsController chatHeadsController) {
    this.chatHeads = chatHeadsController;
  }

  @Override
  public final void onClick(View view) {
    if (this.chatHeads.diveHeadEnabled.get()) {
      ChatHeadsController.openDiveHeadFrom(this.chatHeads, "dive_head_icon_click");
    } else {
      this.chatHeads.handleIconClick();
    }
  }
}
