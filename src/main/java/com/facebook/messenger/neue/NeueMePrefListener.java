/*
 * Refreshes the preference activity's displayed preferences whenever any watched shared preference
 * changes.
 */
package com.facebook.messenger.neue;

import com.facebook.prefs.shared.OnPrefChangeListener;
import com.facebook.prefs.shared.PrefKey;

final class NeueMePrefListener implements OnPrefChangeListener {
  final NeueMePreferenceActivity activity;

  NeueMePrefListener(NeueMePreferenceActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onPrefChanged(PrefKey prefKey) {
    // The key is ignored, so every change refreshes all preferences.
    activity.refreshPreferences();
  }
}
