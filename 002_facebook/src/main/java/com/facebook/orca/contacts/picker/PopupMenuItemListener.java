package com.facebook.orca.contacts.picker;

import android.support.v7.widget.c_2;
import android.view.MenuItem;

/**
 * Passes menu item clicks to the handler together with the row bound to the item view at click
 * time.
 */
final class PopupMenuItemListener implements c_2 {

    final PopupMenuClickListener clickListener;

    PopupMenuItemListener(PopupMenuClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public final boolean a(MenuItem menuItem) {
        return this.clickListener.menuHandler.onMenuItemClick(menuItem, this.clickListener.itemView.contactRow);
    }
}
