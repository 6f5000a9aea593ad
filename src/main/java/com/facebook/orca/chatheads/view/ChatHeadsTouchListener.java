/*
 * Forwards touches on the chat head stack to the controller. While the controller is disabled it
 * returns false so the event is not consumed; otherwise it returns whatever the stack touch
 * handling reports.
 */
package com.facebook.orca.chatheads.view;

import android.view.MotionEvent;
import android.view.View;

final class ChatHeadsTouchListener implements View.OnTouchListener {
  final ChatHeadsController chatHeads;

  ChatHeadsTouchListener(ChatHeadsController chatHeadsController) {
    this.chatHeads = chatHeadsController;
  }

  @Override
  public final boolean onTouch(View view, MotionEvent motionEvent) {
    if (this.chatHeads.disabled) {
      return false;
    }
    // onTouchDown runs only at the start of a gesture.
    if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
      this.chatHeads.onTouchDown();
    }
    return ChatHeadsController.handleStackTouch(this.chatHeads, motionEvent);
  }
}
