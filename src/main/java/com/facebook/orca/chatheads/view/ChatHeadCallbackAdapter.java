/*
 * Turns each chat head update callback into a refresh of the controller's chat head panel, made
 * through a static method that takes the controller explicitly.
 */
package com.facebook.orca.chatheads.view;

import com.facebook.orca.chatheads.view.chathead.ChatHeadCallback;

/**
 * Forwards every chat head update to the controller.
 */
final class ChatHeadCallbackAdapter implements ChatHeadCallback {
  final ChatHeadsController chatHeads;

  ChatHeadCallbackAdapter(ChatHeadsController chatHeadsController) {
    this.chatHeads = chatHeadsController;
  }

  @Override
  public final void onUpdate() {
    ChatHeadsController.refreshChatHeadPanel(this.chatHeads);
  }
}
