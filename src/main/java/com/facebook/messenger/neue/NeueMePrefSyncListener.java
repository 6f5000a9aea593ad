/*
 * Triggers the preference activity's sync preference refresh on any watched preference change.
 */
package com.facebook.messenger.neue;

import com.facebook.prefs.shared.OnPrefChangeListener;
import com.facebook.prefs.shared.PrefKey;

final class NeueMePrefSyncListener implements OnPrefChangeListener {
  final NeueMePreferenceActivity activity;

  NeueMePrefSyncListener(NeueMePreferenceActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onPrefChanged(PrefKey prefKey) {
    // No filtering by key; each change reruns refreshSyncPreferences.
    activity.refreshSyncPreferences();
  }
}
