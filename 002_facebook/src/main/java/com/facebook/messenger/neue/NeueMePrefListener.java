package com.facebook.messenger.neue;

import com.facebook.prefs.shared.PrefChangeListener;
import com.facebook.prefs.shared.PrefKey;

/**
 * Refreshes the whole preference screen on any change. The changed key is not inspected.
 */
final class NeueMePrefListener implements PrefChangeListener {
  final NeueMePreferenceActivity activity;

  NeueMePrefListener(NeueMePreferenceActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onPrefChanged(PrefKey prefKey) {
    activity.refreshPreferences();
  }
}
