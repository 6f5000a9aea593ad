package com.facebook.messenger.neue.dialogs;

import android.view.View;

/** The add button: looks the typed phone number up. */
final class AddContactClickListener implements View.OnClickListener {
  private final AddContactDialogFragment fragment;

  AddContactClickListener(AddContactDialogFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View view) {
    fragment.onAddButtonClicked();
  }
}
