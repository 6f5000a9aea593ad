/*
 * A controller task that pops one chat head onto the target. It first buzzes the head if the
 * target tracker is active, then does the pop, and then queues a follow-up runnable on the
 * tracker's future, which runs directly on whichever thread completes that future.
 */
package com.facebook.orca.chatheads.view;

import android.view.HapticFeedbackConstants;

import com.facebook.orca.chatheads.view.chathead.ChatHead;

final class HapticPopupTask extends ChatHeadTask {
  final ChatHeadsController chatHeads;
  final ChatHead chatHead;

  /**
   * The controller goes to the ChatHeadTask superclass and is also kept here for execute.
   */
  HapticPopupTask(ChatHeadsController chatHeadsController, ChatHead chatHead) {
    super(chatHeadsController);
    this.chatHeads = chatHeadsController;
    this.chatHead = chatHead;
  }

  @Override
  public final void execute() {
    // Haptic feedback plays only while the target tracker is not idle.
    if (!this.chatHeads.targetController.getTracker().isIdle()) {
      this.chatHead.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
    }
    ChatHeadsController.popChatHeadOntoTarget(this.chatHeads, this.chatHead);
    if (this.chatHeads.targetController != null) {
      // The follow-up runnable waits until the tracker's future finishes.
      this.chatHeads.targetController.getTracker().getFuture().addListener(new HapticPopupRunnable(this), com.google.common.util.concurrent.MoreExecutors.directExecutor());
    }
  }
}
