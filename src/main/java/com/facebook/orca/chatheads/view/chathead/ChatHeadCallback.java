package com.facebook.orca.chatheads.view.chathead;

/** Told when a chat head's content (title, unseen state, messages) changes. */
public interface ChatHeadCallback {
  void onUpdate();
}
