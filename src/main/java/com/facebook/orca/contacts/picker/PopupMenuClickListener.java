/*
 * When the row's menu anchor is tapped, builds a new support PopupMenu anchored to the tapped view
 * and lets the row's menu handler fill it. Item clicks are routed through PopupMenuItemListener,
 * and the handler is notified through onShowMenu just before the menu is shown.
 */
package com.facebook.orca.contacts.picker;

import android.view.View;

import com.facebook.contacts.rows.ContactRowMenuHandler;

final class PopupMenuClickListener implements View.OnClickListener {

    /**
     * Package-visible so PopupMenuItemListener can read the currently bound row.
     */
    final ContactPickerItemView itemView;

    final ContactRowMenuHandler menuHandler;

    PopupMenuClickListener(ContactPickerItemView itemView, ContactRowMenuHandler menuHandler) {
        this.itemView = itemView;
        this.menuHandler = menuHandler;
    }

    @Override
    public final void onClick(View view) {
        android.support.v7.widget.PopupMenu popupMenu = new android.support.v7.widget.PopupMenu(this.itemView.getContext(), view);
        this.menuHandler.onCreateMenu(popupMenu.getMenu(), popupMenu.getMenuInflater());
        popupMenu.setOnMenuItemClickListener(new PopupMenuItemListener(this));
        popupMenu.getMenu();
        this.menuHandler.onShowMenu(view);
        popupMenu.show();
    }
}
