/*
 * Opens the favorites editing screen from the host fragment, then swaps in a slide-from-right
 * entry animation when an activity is available.
 */
package com.facebook.messenger.neue;

import android.content.Intent;

import com.facebook.R;
import com.facebook.orca.contacts.favorites.EditFavoritesActivity;
import com.facebook.orca.contacts.picker.EditFavoritesListener;

final class NeueMeEditFavoritesLauncher implements EditFavoritesListener {
    final HomeTabFragment host;

    NeueMeEditFavoritesLauncher(final HomeTabFragment host) {
        this.host = host;
    }

    @Override
    public void onEditFavorites() {
        final Intent intent = new Intent(this.host.getContext(), EditFavoritesActivity.class);
        // The intent is built and started from the fragment's context, so the host must be
        // attached.
        this.host.activityStarter.startInternalActivity(intent, this.host.getContext());
        // The animation override needs the host activity. When there is none, the new screen opens
        // with the default transition.
        if (this.host.hasActivity()) {
            this.host.getHostActivity().overridePendingTransition(R.anim.orca_enter_from_right, R.anim.orca_fading_exit);
        }
    }
}
