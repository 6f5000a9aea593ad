/*
 * Supplies whether favorite groups are enabled by reading a gatekeeper-backed boolean preference.
 * The preference is read on every get call, and the raw Provider returns the value boxed as an
 * Object.
 */
package com.facebook.orca.contacts.favorites;

import com.facebook.gk.GkPrefKeys;
import com.facebook.prefs.shared.PrefKey;
import com.facebook.prefs.shared.FbSharedPreferences;

import javax.inject.Inject;
import javax.inject.Provider;

public class FavoriteGroupsEnabledProvider implements Provider {

    private static final PrefKey GATEKEEPER_KEY = GkPrefKeys.forGatekeeper("messenger_divebar_allow_favorite_groups_android");

    private final FbSharedPreferences prefs;

    @Override
    public final Object get() {
        return isEnabled();
    }

    @Inject
    public FavoriteGroupsEnabledProvider(FbSharedPreferences prefs) {
        this.prefs = prefs;
    }

    private Boolean isEnabled() {
        // Defaults to false when the preference has never been written.
        return this.prefs.getBoolean(GATEKEEPER_KEY, false);
    }
}
