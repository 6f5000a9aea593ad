package com.facebook.messenger.neue.dialogs;

import android.content.DialogInterface;

/** The cancel button of the delete dialog: logs the click (the dialog closes by itself). */
final class CancelClickListener implements DialogInterface.OnClickListener {
  private final DeleteContactDialogFragment owner;

  CancelClickListener(DeleteContactDialogFragment owner) {
    this.owner = owner;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    owner.onCancelClicked();
  }
}
