/*
 * Handles the cancel button of the stop-syncing dialog by logging the cancel event and closing the
 * dialog, leaving sync running.
 */
package com.facebook.messenger.neue;

import android.content.DialogInterface;

final class NeueMeStopSyncCancelListener implements DialogInterface.OnClickListener {
  final NeueMePreferenceActivity activity;

  NeueMeStopSyncCancelListener(NeueMePreferenceActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(DialogInterface dialog, int button) {
    // The button id is ignored; the event is always logged before dismissal.
    NeueMePreferenceActivity.logEvent(this.activity, "orca_preferences_stop_contacts_syncing_cancel");
    dialog.dismiss();
  }
}
