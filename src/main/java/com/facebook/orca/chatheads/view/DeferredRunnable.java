/*
 * Runnable wrapper that calls the controller's runDeferred when run.
 */
package com.facebook.orca.chatheads.view;

final class DeferredRunnable implements Runnable {
  final ChatHeadsController chatHeads;

  DeferredRunnable(ChatHeadsController chatHeadsController) {
    this.chatHeads = chatHeadsController;
  }

  @Override
  public final void run() {
    this.chatHeads.runDeferred();
  }
}
