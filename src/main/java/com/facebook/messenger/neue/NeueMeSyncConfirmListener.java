/*
 * Handles the confirm button of the start-syncing dialog by logging the choice, starting a
 * contacts upload and closing the dialog.
 */
package com.facebook.messenger.neue;

import android.content.DialogInterface;

import com.facebook.contacts.upload.ContactsUploadVisibility;

final class NeueMeSyncConfirmListener implements DialogInterface.OnClickListener {
  final NeueMePreferenceActivity activity;

  NeueMeSyncConfirmListener(NeueMePreferenceActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(DialogInterface dialog, int button) {
    NeueMePreferenceActivity.logEvent(this.activity, "orca_preferences_start_contacts_syncing_confirm");
    // The upload starts with SHOW visibility. The dialog is dismissed only after startUpload
    // returns.
    this.activity.contactsUploadManager.startUpload(ContactsUploadVisibility.SHOW);
    dialog.dismiss();
  }
}
