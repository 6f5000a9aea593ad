package com.facebook.orca.contacts.picker;

import android.support.v7.widget.PopupMenu;
import android.view.MenuItem;

/**
 * Forwards a popup item click to the menu handler along with the row bound to the item view, and
 * returns the handler's result as whether the click was consumed.
 */
final class PopupMenuItemListener implements PopupMenu.OnMenuItemClickListener {

    final PopupMenuClickListener clickListener;

    PopupMenuItemListener(PopupMenuClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem menuItem) {
        return this.clickListener.menuHandler.onMenuItemClick(menuItem, this.clickListener.itemView.contactRow);
    }
}
