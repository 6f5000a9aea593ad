/*
 * Logs each change of a boolean preference through the activity's preference logger and always
 * allows the change.
 */
package com.facebook.messenger.neue;

import android.preference.Preference;

final class NeueMePreferenceChangeListener implements Preference.OnPreferenceChangeListener {
  final NeueMePreferenceActivity activity;

  NeueMePreferenceChangeListener(NeueMePreferenceActivity activity) {
    this.activity = activity;
  }

  @Override
  public boolean onPreferenceChange(Preference preference, Object newValue) {
    // The new value must be a non-null Boolean, since it is cast and unboxed.
    this.activity.preferenceLogger.logPreferenceChange(preference, ((Boolean) newValue).booleanValue());
    // Returning true lets the preference store the new value.
    return true;
  }
}
