/*
 * Handles the cancel button of the start-syncing dialog: the cancel is logged, no upload starts,
 * and the dialog closes.
 */
package com.facebook.messenger.neue;

import android.content.DialogInterface;

final class NeueMeSyncCancelListener implements DialogInterface.OnClickListener {
  final NeueMePreferenceActivity activity;

  NeueMeSyncCancelListener(NeueMePreferenceActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(DialogInterface dialog, int button) {
    // Every button press routed here logs the same cancel event.
    NeueMePreferenceActivity.logEvent(this.activity, "orca_preferences_start_contacts_syncing_cancel");
    dialog.dismiss();
  }
}
