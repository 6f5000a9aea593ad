/*
 * Supplies whether chat heads are enabled by reading the stored preference, falling back to the
 * injected default when the preference has no value.
 */
package com.facebook.orca.chatheads.service;

import com.facebook.orca.chatheads.annotations.DefaultIsChatHeadsEnabled;
import com.facebook.orca.prefs.PrefKeys;
import com.facebook.prefs.shared.FbSharedPreferences;

import javax.inject.Inject;
import javax.inject.Provider;

public class ChatHeadsEnabledProvider implements Provider {
    private final FbSharedPreferences prefs;
    private final Provider<Boolean> chatHeadsEnabledDefault;

    @Inject
    public ChatHeadsEnabledProvider(FbSharedPreferences globalPrefs, @DefaultIsChatHeadsEnabled Provider<Boolean> isChatHeadsEnabledDefault) {
        this.prefs = globalPrefs;
        this.chatHeadsEnabledDefault = isChatHeadsEnabledDefault;
    }

    @Override
    public final Object get() {
        return isEnabled();
    }

    private Boolean isEnabled() {
        // The default provider is queried on every call, even when the preference is set, so it
        // must never return null or the unboxing throws.
        return Boolean.valueOf(this.prefs.getBoolean(PrefKeys.CHAT_HEADS_ENABLED, this.chatHeadsEnabledDefault.get().booleanValue()));
    }
}
