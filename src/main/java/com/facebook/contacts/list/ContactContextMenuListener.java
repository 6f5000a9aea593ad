package com.facebook.contacts.list;

import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

/** Fills and handles the context menu of a contact in a contact list. */
public interface ContactContextMenuListener {
  void onBeforeShowMenu(View view);

  void onCreateMenu(Menu menu, MenuInflater inflater);

  boolean onMenuItemSelected(MenuItem item, ContactListItem contact);
}
