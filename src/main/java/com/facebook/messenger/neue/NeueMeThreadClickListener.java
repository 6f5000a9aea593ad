/*
 * Opens a chosen thread through the main activity delegate, first logging the tap, then prefixing
 * the attribution name with neue_main.
 */
package com.facebook.messenger.neue;

import com.facebook.messages.model.threads.ThreadViewSpec;

/**
 * Handle the click event on the thread item and open the thread.
 */
final class NeueMeThreadClickListener implements NeueMeThreadSelectionListener {
  final MainActivityDelegate owner;

  NeueMeThreadClickListener(final MainActivityDelegate owner) {
    this.owner = owner;
  }

  @Override
  public void onThreadSelected(ThreadViewSpec threadViewSpec, String appAttributionName) {
    this.owner.logger.logEvent("tap_conversation_thread");
    // A null name gives neue_main, while a name such as share gives neue_main_share.
    final StringBuilder append = new StringBuilder().append("neue_main");
    if (appAttributionName != null) {
      append.append("_").append(appAttributionName);
    }
    appAttributionName = append.toString();
    MainActivityDelegate.openThread(this.owner, threadViewSpec, appAttributionName);
  }
}
