package com.facebook.messenger.activity;

import android.view.Menu;
import android.view.View;

/** A top-level screen of the app: its name, whether it offers search, its content and its menu. */
public interface MessengerActivity {
  String getActivityName();

  boolean isSearchEnabled();

  View getContentView();

  /** Adds the screen's items to {@code menu}. */
  void setupMenu(Menu menu);
}
