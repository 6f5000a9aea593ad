/*
 * Notifies the host fragment whenever presence information changes.
 */
package com.facebook.messenger.neue;

import com.facebook.presence.PresenceListener;

final class NeueMePresenceListener extends PresenceListener {
    final HomeTabFragment host;

    NeueMePresenceListener(final HomeTabFragment host) {
        this.host = host;
    }

    @Override
    public void onPresenceChanged() {
        // No details are passed; the host re-reads presence itself in updatePresence.
        this.host.updatePresence();
    }
}
