package com.facebook.orca.chatheads.view.menu;

/** The owner of the chat heads, asked whether a popup may be shown over them now. */
public interface ChatHeadManager {
  boolean isPopupAllowed();
}
