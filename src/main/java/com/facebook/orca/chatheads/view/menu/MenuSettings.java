package com.facebook.orca.chatheads.view.menu;

/** How the app wants the chat-head menu worded. */
public interface MenuSettings {
  /** The title of the "open full view" item, or null to keep the default one. */
  String getFullViewTitle();
}
