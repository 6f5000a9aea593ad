package com.facebook.messenger.neue.dialogs;

import android.view.View;

/** The "delete contact" link of the contact info dialog: asks to confirm the delete. */
final class DeleteContactClickListener implements View.OnClickListener {
  private final ContactInfoDialogFragment fragment;

  DeleteContactClickListener(ContactInfoDialogFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View view) {
    fragment.confirmDeleteContact();
  }
}
