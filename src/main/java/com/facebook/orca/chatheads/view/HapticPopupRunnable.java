package com.facebook.orca.chatheads.view;

/**
 * Runs when the drag that popped a chat head onto the remove target ends: a drag that ended on
 * the target removes the chat heads.
 */
final class HapticPopupRunnable implements Runnable {
  final HapticPopupTask task;

  HapticPopupRunnable(HapticPopupTask task) {
    this.task = task;
  }

  @Override
  public final void run() {
    if (task.chatHeads.overTarget) {
      task.chatHeads.onDroppedOnTarget();
    }
  }
}
