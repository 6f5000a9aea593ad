package com.facebook.messenger.neue.dialogs;

import android.content.DialogInterface;

/** Closes the delete dialog once its error dialog is acknowledged. */
final class ErrorDialogListener implements DialogInterface.OnClickListener {
  private final DeleteContactDialogFragment owner;

  ErrorDialogListener(DeleteContactDialogFragment owner) {
    this.owner = owner;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    owner.dismissAllowingStateLoss();
  }
}
