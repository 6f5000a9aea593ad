package com.facebook.orca.prefs;

import android.preference.Preference;

/** Tells the app the current account is logged out, so another can log in, and closes the screen. */
final class SwitchAccountsClickListener implements Preference.OnPreferenceClickListener {
  final OrcaInternalPreferenceActivity activity;

  SwitchAccountsClickListener(OrcaInternalPreferenceActivity activity) {
    this.activity = activity;
  }

  @Override
  public boolean onPreferenceClick(Preference preference) {
    OrcaInternalPreferenceActivity.getAuthBroadcaster(activity).broadcastLogoutComplete();
    activity.finish();
    return true;
  }
}
