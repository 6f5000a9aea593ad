package com.facebook.messenger.neue.dialogs;

import android.view.View;

/** The message button of the contact info dialog: opens the thread with the contact. */
final class MessageButtonClickListener implements View.OnClickListener {
  private final ContactInfoDialogFragment fragment;

  MessageButtonClickListener(ContactInfoDialogFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View view) {
    fragment.openThreadView();
  }
}
