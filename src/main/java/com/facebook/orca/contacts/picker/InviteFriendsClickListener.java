package com.facebook.orca.contacts.picker;

import android.view.View;

/** Passes the invite button's clicks to the listener set on the view, if any. */
final class InviteFriendsClickListener implements View.OnClickListener {
  private final InviteFriendsView view;

  InviteFriendsClickListener(InviteFriendsView view) {
    this.view = view;
  }

  @Override
  public void onClick(View clicked) {
    InviteFriendsListener listener = InviteFriendsView.getListener(view);
    if (listener != null) {
      listener.onInviteFriendsClicked();
    }
  }
}
