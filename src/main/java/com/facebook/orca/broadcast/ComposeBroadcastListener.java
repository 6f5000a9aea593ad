package com.facebook.orca.broadcast;

/** Hears the broadcast composer: its content changed, or the recipients row was tapped. */
public interface ComposeBroadcastListener {
    void onComposerChanged();

    void onAddFriendsClicked();
}
