package com.facebook.messenger.neue.dialogs;

import android.app.Dialog;
import android.content.Context;

/**
 * The add-contact dialog window. Back goes through the fragment: it is logged as a cancel, and
 * the fragment's dismiss cancels a pending lookup and hides the keyboard.
 */
final class AddContactDialog extends Dialog {
  private final AddContactDialogFragment fragment;

  AddContactDialog(AddContactDialogFragment fragment, Context context, int theme) {
    super(context, theme);
    this.fragment = fragment;
  }

  @Override
  public void onBackPressed() {
    fragment.onCancel(this);
    fragment.dismiss();
  }
}
