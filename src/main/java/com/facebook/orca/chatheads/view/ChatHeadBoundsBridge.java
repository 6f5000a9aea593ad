/*
 * Adapts the stack's bounds-listener interface to a static handler on the controller, handing over
 * the controller and the new rectangle unchanged.
 */
package com.facebook.orca.chatheads.view;

import android.graphics.Rect;

/**
 * Passes every bounds change on to the controller.
 */
final class ChatHeadBoundsBridge implements ChatHeadBoundsListener {
  final ChatHeadsController chatHeads;

  ChatHeadBoundsBridge(ChatHeadsController chatHeadsController) {
    this.chatHeads = chatHeadsController;
  }

  @Override
  public final void onBoundsChanged(Rect rect) {
    ChatHeadsController.handleStackBoundsChanged(this.chatHeads, rect);
  }
}
