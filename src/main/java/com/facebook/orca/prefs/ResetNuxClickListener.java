/*
 * Puts the first-run flags back in a single shared-preferences edit, then shows a toast.
 */
package com.facebook.orca.prefs;

import android.preference.Preference;
import android.widget.Toast;

import com.facebook.R;
import com.facebook.orca.neue.NeuePrefKeys;

/** Makes the first-run steps show again: the welcome step, the badge NUX and the code request timer. */
final class ResetNuxClickListener implements Preference.OnPreferenceClickListener {
  final OrcaInternalPreferenceActivity activity;

  ResetNuxClickListener(OrcaInternalPreferenceActivity activity) {
    this.activity = activity;
  }

  @Override
  public boolean onPreferenceClick(Preference preference) {
    // The welcome flag is set to true, while the badge NUX state and the code request time are
    // removed so that no stored value remains; commit writes all three changes together.
    OrcaInternalPreferenceActivity.getFbSharedPreferences(activity).edit()
        .putBoolean(MessagesPrefKeys.SHOW_WELCOME_STEP, true)
        .remove(MessengerPrefKeys.MESSENGER_BADGE_NUX_STATE)
        .remove(NeuePrefKeys.CODE_REQUEST_TIME)
        .commit();
    Toast.makeText(activity, R.string.preference_nux_reset, Toast.LENGTH_SHORT).show();
    return true;
  }
}
