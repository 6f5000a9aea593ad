package com.facebook.orca.contacts.picker;

/** Hears the invite-friends button. */
public interface InviteFriendsListener {
  void onInviteFriendsClicked();
}
