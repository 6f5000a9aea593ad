package com.facebook.orca.chatheads.view;

/** Work the controller posts to its handler; it is skipped once the chat heads are shut down. */
abstract class ChatHeadTask implements Runnable {
  private final ChatHeadsController controller;

  ChatHeadTask(ChatHeadsController controller) {
    this.controller = controller;
  }

  @Override
  public final void run() {
    if (!controller.disabled) {
      execute();
    }
  }

  public abstract void execute();
}
