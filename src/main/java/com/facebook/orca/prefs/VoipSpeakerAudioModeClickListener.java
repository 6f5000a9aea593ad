package com.facebook.orca.prefs;

import android.preference.Preference;

import com.facebook.widget.prefs.OrcaListPreference;

/**
 * Applies the stored audio mode to a running call while the speaker is on; the list then opens so another mode
 * can be chosen.
 */
final class VoipSpeakerAudioModeClickListener implements Preference.OnPreferenceClickListener {
  final OrcaInternalPreferenceActivity activity;

  VoipSpeakerAudioModeClickListener(OrcaInternalPreferenceActivity activity) {
    this.activity = activity;
  }

  @Override
  public boolean onPreferenceClick(Preference preference) {
    OrcaInternalPreferenceActivity.applyCallAudioMode(activity, (OrcaListPreference) preference, true);
    return false;
  }
}
