package com.facebook.orca.prefs;

import android.preference.Preference;

import com.facebook.widget.prefs.OrcaListPreference;

/**
 * Applies the stored audio mode to a running call while the speaker is off; the list then opens so another mode
 * can be chosen.
 */
final class VoipAudioModeClickListener implements Preference.OnPreferenceClickListener {
  final OrcaInternalPreferenceActivity activity;

  VoipAudioModeClickListener(OrcaInternalPreferenceActivity activity) {
    this.activity = activity;
  }

  @Override
  public boolean onPreferenceClick(Preference preference) {
    OrcaInternalPreferenceActivity.applyCallAudioMode(activity, (OrcaListPreference) preference, false);
    return false;
  }
}
