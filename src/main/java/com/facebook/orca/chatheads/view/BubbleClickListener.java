/*
 * Handles a click on the bubble by opening the thread of the chat head at index 0 of the
 * controller's registry, tagging any active transition_to_thread trace with a bubble_click trigger
 * first. Nothing happens when the controller reports no chat heads.
 */
package com.facebook.orca.chatheads.view;

import android.view.View;

import com.facebook.debug.trace.Trace;
import com.facebook.messages.model.threads.ThreadViewSpec;
import com.facebook.orca.chatheads.view.chathead.ChatHead;

final class BubbleClickListener implements View.OnClickListener {
  final ChatHeadsController chatHeads;

  BubbleClickListener(ChatHeadsController chatHeadsController) {
    this.chatHeads = chatHeadsController;
  }

  @Override
  public final void onClick(View view) {
    if (this.chatHeads.hasChatHeads()) {
      Trace trace = this.chatHeads.traceRegistry.getTrace("transition_to_thread");
      if (trace != null) {
        trace.getEvent("transition_to_thread").addTag("trigger", "bubble_click");
      }
      // Index 0 is the front of the registry's key order, where newly added and moved-to-front
      // heads go.
      ChatHead firstChatHead = this.chatHeads.chatHeadRegistry.getChatHeadAt(0);
      ThreadViewSpec threadViewSpec = firstChatHead.getThreadViewSpec();
      ChatHeadsController.openThreadOf(this.chatHeads, threadViewSpec, "bubble_click");
    }
  }
}
