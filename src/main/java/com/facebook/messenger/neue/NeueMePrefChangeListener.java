/*
 * Routes shared preference changes to the host fragment, treating chat availability separately
 * from every other key.
 */
package com.facebook.messenger.neue;

import com.facebook.prefs.shared.OnPrefChangeListener;
import com.facebook.prefs.shared.PrefKey;
import com.facebook.push.prefs.PushPrefKeys;

final class NeueMePrefChangeListener implements OnPrefChangeListener {
    final HomeTabFragment host;

    NeueMePrefChangeListener(final HomeTabFragment host) {
        this.host = host;
    }

    @Override
    public void onPrefChanged(final PrefKey prefKey) {
        // Only the CHAT_AVAILABILITY key triggers onPushPrefChanged; any other key, such as a
        // contacts setting, causes a full reloadList.
        if (prefKey.equals(PushPrefKeys.CHAT_AVAILABILITY)) {
            this.host.onPushPrefChanged();
        } else {
            this.host.reloadList();
        }
    }
}
