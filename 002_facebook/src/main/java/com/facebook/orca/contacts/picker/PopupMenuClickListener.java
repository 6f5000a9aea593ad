package com.facebook.orca.contacts.picker;

import android.view.View;

import com.facebook.contacts.rows.ContactRowMenuHandler;

/**
 * Opens the row's popup menu anchored on the clicked view. The handler fills the menu, and the
 * item listener is attached before the menu is shown.
 */
final class PopupMenuClickListener implements View.OnClickListener {

    final ContactPickerItemView itemView;

    final ContactRowMenuHandler menuHandler;

    PopupMenuClickListener(ContactPickerItemView itemView, ContactRowMenuHandler menuHandler) {
        this.itemView = itemView;
        this.menuHandler = menuHandler;
    }

    @Override
    public final void onClick(View view) {
        android.support.v7.widget.a_2 popupMenu = new android.support.v7.widget.a_2(this.itemView.getContext(), view);
        this.menuHandler.onCreateMenu(popupMenu.a(), popupMenu.b());
        popupMenu.a(new PopupMenuItemListener(this));
        popupMenu.a();
        // The handler is told about the menu after it has been filled and wired, and before the
        // final popup call.
        this.menuHandler.onShowMenu(view);
        popupMenu.c();
    }
}
