package com.facebook.messenger.neue.dialogs;

import android.content.DialogInterface;

/** The confirm button of the delete dialog: logs the click and starts the delete. */
final class DeleteClickListener implements DialogInterface.OnClickListener {
  private final DeleteContactDialogFragment owner;

  DeleteClickListener(DeleteContactDialogFragment owner) {
    this.owner = owner;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    owner.onDeleteClicked();
    owner.startDeleteOperation();
  }
}
