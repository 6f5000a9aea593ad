/*
 * Adapts a ContactContextMenuListener to the ContactRowMenuHandler interface that rows use. The
 * constructor builds one handler, and every row given it through getRowOption shares it.
 */
package com.facebook.messenger.neue.people;

import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import com.facebook.contacts.list.ContactContextMenuListener;
import com.facebook.contacts.list.ContactListItem;
import com.facebook.contacts.rows.ContactPickerUserRow;
import com.facebook.contacts.rows.ContactRowMenuHandler;

/** Gives people-tab contact rows their popup menu: the people tab's contact context menu. */
public final class RowOptionProvider {
  private final ContactRowMenuHandler menuHandler;

  public RowOptionProvider(final ContactContextMenuListener menuListener) {
    this.menuHandler = new ContactRowMenuHandler() {
      @Override
      public void onCreateMenu(Menu menu, MenuInflater inflater) {
        menuListener.onCreateMenu(menu, inflater);
      }

      @Override
      public void onShowMenu(View anchor) {
        menuListener.onBeforeShowMenu(anchor);
      }

      @Override
      public boolean onMenuItemClick(MenuItem item, ContactPickerUserRow row) {
        // Wraps the clicked row's user in a ContactListItem and returns the listener's result as
        // whether the click was handled.
        return menuListener.onMenuItemSelected(item, new ContactListItem(row.getUserWithIdentifier()));
      }
    };
  }

  public ContactRowMenuHandler getRowOption() {
    return menuHandler;
  }
}
