/*
 * Relays a picker row click to HomeTabFragment.contactClicked for the host it was built with,
 * keeping the position as given.
 */
package com.facebook.messenger.neue;

import com.facebook.contacts.picker.PickerRow;
import com.facebook.contacts.picker.RowClickListener;
import com.facebook.contacts.picker.UserPickerRow;

final class NeueMeContactSelectListener implements RowClickListener {
    final HomeTabFragment host;

    NeueMeContactSelectListener(final HomeTabFragment host) {
        this.host = host;
    }

    @Override
    public void onRowClicked(final PickerRow contact, final int position) {
        // Only UserPickerRow rows are accepted here; a thread row or other subtype fails the cast.
        HomeTabFragment.contactClicked(this.host, (UserPickerRow) contact, position);
    }
}
