/*
 * Reports contact picker visibility changes to the host HomeTabFragment.
 */
package com.facebook.messenger.neue;

import com.facebook.orca.contacts.picker.ContactsVisibilityListener;

final class NeueMeContactsVisibilityListener implements ContactsVisibilityListener {
    final HomeTabFragment host;

    NeueMeContactsVisibilityListener(final HomeTabFragment host) {
        this.host = host;
    }

    @Override
    public void onVisibilityChanged(final boolean visible) {
        // The flag is passed straight through, true for shown and false for hidden.
        HomeTabFragment.setPickerVisibility(this.host, visible);
    }
}
