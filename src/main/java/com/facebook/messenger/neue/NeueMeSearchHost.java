/*
 * Exposes the host fragment to the contact list through the callback interface, forwarding reloads
 * and state checks.
 */
package com.facebook.messenger.neue;

import com.facebook.messenger.neue.people.ContactListCallbacks;

final class NeueMeSearchHost implements ContactListCallbacks {
    final HomeTabFragment host;

    NeueMeSearchHost(final HomeTabFragment host) {
        this.host = host;
    }

    @Override
    public void reloadList() {
        this.host.reloadList();
    }

    @Override
    public void refreshFromCache() {
        this.host.refreshFromCache();
    }

    @Override
    public boolean isActive() {
        // The host counts as active only when it is both added and visible. Either being false
        // reports inactive.
        return this.host.isFragmentAdded() && this.host.isFragmentVisible();
    }

    @Override
    public boolean isShowingContacts() {
        // Delegated as is to the host.
        return this.host.isShowingContacts();
    }
}
