/*
 * Passes each contacts upload state change on to the host HomeTabFragment through its static
 * uploadStateChanged method.
 */
package com.facebook.messenger.neue;

import com.facebook.contacts.upload.ContactsUploadState;
import com.facebook.messenger.contacts.upload.ContactsUploadStateListener;

final class NeueMeContactsUploadListener implements ContactsUploadStateListener {
    final HomeTabFragment host;

    NeueMeContactsUploadListener(final HomeTabFragment host) {
        this.host = host;
    }

    @Override
    public void onStateChanged(final ContactsUploadState uploadState) {
        // The state object is handed over as received; this listener keeps no copy and does no
        // filtering.
        HomeTabFragment.uploadStateChanged(this.host, uploadState);
    }
}
