package com.facebook.orca.chatheads.view;

/** What the chat-head overlay tells its owner: the user starts or ends using it, or asks to remove it. */
public interface ChatHeadsViewListener {
  void onInteractionStart();

  void onInteractionEnd();

  void onDismissRequested();
}
