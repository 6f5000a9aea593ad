/*
 * Dispatches a picker row click by the row's runtime type, sending user rows and thread rows to
 * separate static handlers on the host fragment.
 */
package com.facebook.messenger.neue;

import com.facebook.contacts.picker.PickerRow;
import com.facebook.contacts.picker.RowClickListener;
import com.facebook.contacts.picker.UserPickerRow;
import com.facebook.orca.contacts.picker.ThreadPickerRow;

final class NeueMeRowActionListener implements RowClickListener {
    final HomeTabFragment host;

    NeueMeRowActionListener(final HomeTabFragment host) {
        this.host = host;
    }

    @Override
    public void onRowClicked(final PickerRow contact, final int position) {
        // Type checks replace casts here, so mixed lists are handled without ClassCastException.
        if (contact instanceof UserPickerRow) {
            HomeTabFragment.contactClicked(this.host, (UserPickerRow) contact, position);
        } else if (contact instanceof ThreadPickerRow) {
            // A row that is neither a UserPickerRow nor a ThreadPickerRow matches no branch and is
            // silently ignored.
            HomeTabFragment.threadClicked(this.host, (ThreadPickerRow) contact, position);
        }
    }
}
