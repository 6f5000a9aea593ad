/*
 * Sends the primary chat head service update and stores its outcome in shared preferences.
 * broadcastUpdate sends an ordered broadcast tagged with the logged-in user id and limited to
 * holders of the signature permission. The dispatcher's update handler then calls
 * setPrimaryService and setPrimaryChatHeadsEnabled, and isPrimaryService reads the stored flag
 * back.
 */
package com.facebook.orca.chatheads.service;

import android.content.Context;
import android.content.Intent;

import com.facebook.auth.annotations.LoggedInUserId;
import com.facebook.auth.inject.LoggedInUserIdProvider;
import com.facebook.base.SignatureType;
import com.facebook.inject.InjectorApi;
import com.facebook.orca.prefs.PrefKeys;
import com.facebook.prefs.shared.FbSharedPreferences;
import com.facebook.prefs.shared.FbSharedPreferencesEditor;

import javax.inject.Inject;
import javax.inject.Provider;

public class PrimaryChatHeadBroadcaster {
    private static final Class<?> TAG = PrimaryChatHeadBroadcaster.class;
    private final Context context;
    private final Provider<String> loggedInUserIdProvider;
    private final FbSharedPreferences prefs;
    private final SignatureType signatureType;

    private static PrimaryChatHeadBroadcaster createInstance(InjectorApi injectorLike) {
        return new PrimaryChatHeadBroadcaster(injectorLike.getInstance(Context.class), LoggedInUserIdProvider.getLoggedInUserIdProvider(injectorLike), injectorLike.getInstance(FbSharedPreferences.class), injectorLike.getInstance(SignatureType.class));
    }

    @Inject
    public PrimaryChatHeadBroadcaster(Context context, @LoggedInUserId Provider<String> loggedInUserIdProvider, FbSharedPreferences globalPrefs, SignatureType signatureType) {
        this.context = context;
        this.loggedInUserIdProvider = loggedInUserIdProvider;
        this.prefs = globalPrefs;
        this.signatureType = signatureType;
    }

    public final void broadcastUpdate() {
        sendBroadcast(new Intent("com.rennevik.orca.chatheads.ACTION_UPDATE_PRIMARY_CHAT_HEAD_SERVICE"));
    }

    public final boolean isPrimaryService() {
        // Defaults to false, so no instance counts as primary until an update has been handled.
        return this.prefs.getBoolean(PrefKeys.PRIMARY_CHAT_HEAD_SERVICE, false);
    }

    final void setPrimaryService(boolean isEnabled) {
        FbSharedPreferencesEditor editor = this.prefs.edit();
        editor.putBoolean(PrefKeys.PRIMARY_CHAT_HEAD_SERVICE, isEnabled);
        editor.commit();
    }

    final void setPrimaryChatHeadsEnabled(boolean isEnabled) {
        FbSharedPreferencesEditor editor = this.prefs.edit();
        editor.putBoolean(PrefKeys.CHAT_HEADS_ENABLED, isEnabled);
        editor.commit();
    }

    private void sendBroadcast(Intent intent) {
        // The user id extra lets receivers match the sender's account for actions other than the
        // update; a null id is stored as null.
        intent.putExtra("com.facebook.orca.chatheads.EXTRA_LOGGED_IN_USER_ID", this.loggedInUserIdProvider.get());
        // Ordered delivery lets each receiver see the previous result code and extras. The initial
        // code 0 is not RESULT_OK (-1), so the first receiver claims the primary role.
        this.context.sendOrderedBroadcast(intent, this.signatureType.getPermission(), null, null, 0, null, null);
    }

    public static PrimaryChatHeadBroadcaster getInstance(InjectorApi injectorLike) {
        return createInstance(injectorLike);
    }
}
