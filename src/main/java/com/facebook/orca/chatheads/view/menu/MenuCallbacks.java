package com.facebook.orca.chatheads.view.menu;

import android.view.MenuItem;

/** Told which item of the chat-head menu the user chose (after the menu handled its own). */
public interface MenuCallbacks {
  void onMenuItemClicked(MenuItem item);
}
