/*
 * Forwards a contact picker row click to the host HomeTabFragment's static contactClicked, passing
 * the row and its position unchanged.
 */
package com.facebook.messenger.neue;

import com.facebook.contacts.picker.PickerRow;
import com.facebook.contacts.picker.RowClickListener;
import com.facebook.contacts.picker.UserPickerRow;

final class NeueMeContactRowListener implements RowClickListener {
    final HomeTabFragment host;

    NeueMeContactRowListener(final HomeTabFragment host) {
        this.host = host;
    }

    @Override
    public void onRowClicked(final PickerRow contact, final int position) {
        // The cast assumes each clicked row is a UserPickerRow; any other PickerRow subtype throws
        // ClassCastException.
        HomeTabFragment.contactClicked(this.host, (UserPickerRow) contact, position);
    }
}
