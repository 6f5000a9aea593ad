/*
 * Clears the image cache held by the internal settings activity and confirms with a short toast;
 * the clear runs on the calling thread, not on the background executor.
 */
package com.facebook.orca.prefs;

import android.preference.Preference;
import android.widget.Toast;

import com.facebook.R;

/** Empties the image cache, memory and disk. */
final class ClearImageCacheClickListener implements Preference.OnPreferenceClickListener {
  final OrcaInternalPreferenceActivity activity;

  ClearImageCacheClickListener(OrcaInternalPreferenceActivity activity) {
    this.activity = activity;
  }

  @Override
  public boolean onPreferenceClick(Preference preference) {
    OrcaInternalPreferenceActivity.getImageCache(activity).clear();
    Toast.makeText(activity, R.string.preference_cache_cleared, Toast.LENGTH_SHORT).show();
    // Returning true marks the click as handled.
    return true;
  }
}
