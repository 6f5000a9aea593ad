/*
 * Shows an invite-friends button whose click listener is handed this view. The static getListener
 * exposes whatever listener setListener last stored, which is null until one is set.
 */
package com.facebook.orca.contacts.picker;

import android.content.Context;
import android.widget.Button;

import com.facebook.R;
import com.facebook.widget.CustomViewGroup;

public final class InviteFriendsView extends CustomViewGroup {
    private InviteFriendsListener listener;
    private final Button inviteButton;

    // Lets the button's click listener reach the listener set on this view.
    static InviteFriendsListener getListener(InviteFriendsView view) {
        return view.listener;
    }

    public InviteFriendsView(Context context) {
        this(context, (byte) 0);
    }

    private InviteFriendsView(Context context, byte unused) {
        super(context, null, 0);
        setContentView(R.layout.orca_contact_picker_invite_friends);
        this.inviteButton = (Button) getView(R.id.invite_friends_button);
        this.inviteButton.setOnClickListener(new InviteFriendsClickListener(this));
    }

    /**
     * Returns this so the call can be chained after construction.
     */
    public final InviteFriendsView setListener(InviteFriendsListener listener) {
        this.listener = listener;
        return this;
    }
}
