package com.facebook.orca.broadcast;

import android.view.View;

/** The recipients row was tapped: the composer's listener opens the picker. */
final class AddFriendsClickListener implements View.OnClickListener {
    final ComposeBroadcastFragment fragment;

    AddFriendsClickListener(ComposeBroadcastFragment composeBroadcastFragment) {
        this.fragment = composeBroadcastFragment;
    }

    @Override
    public final void onClick(View view) {
        if (this.fragment.listener != null) {
            this.fragment.listener.onAddFriendsClicked();
        }
    }
}
