/*
 * Handles the confirm button of the stop-syncing dialog by logging the choice, stopping contacts
 * sync and closing the dialog.
 */
package com.facebook.messenger.neue;

import android.content.DialogInterface;

final class NeueMeStopSyncConfirmListener implements DialogInterface.OnClickListener {
  final NeueMePreferenceActivity activity;

  NeueMeStopSyncConfirmListener(NeueMePreferenceActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(DialogInterface dialog, int button) {
    NeueMePreferenceActivity.logEvent(this.activity, "orca_preferences_stop_contacts_syncing_confirm");
    // The confirm event is logged before sync stops. The dialog closes only after stopContactsSync
    // returns.
    this.activity.stopContactsSync();
    dialog.dismiss();
  }
}
