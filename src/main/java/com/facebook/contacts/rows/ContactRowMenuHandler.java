package com.facebook.contacts.rows;

import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

/** Fills and handles the popup menu of a contact row. */
public interface ContactRowMenuHandler {
  void onCreateMenu(Menu menu, MenuInflater inflater);

  /** Called after the menu is filled, just before it shows, with the anchor view. */
  void onShowMenu(View anchor);

  boolean onMenuItemClick(MenuItem item, ContactPickerUserRow row);
}
