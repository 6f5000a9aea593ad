/*
 * Queues the removal of stored stickers as a named task on the activity's background executor,
 * then shows the cache-cleared toast.
 */
package com.facebook.orca.prefs;

import android.preference.Preference;
import android.widget.Toast;

import com.facebook.R;

/** Deletes the stored stickers, in the background. */
final class ClearStickersCacheClickListener implements Preference.OnPreferenceClickListener {
  final OrcaInternalPreferenceActivity activity;

  ClearStickersCacheClickListener(OrcaInternalPreferenceActivity activity) {
    this.activity = activity;
  }

  @Override
  public boolean onPreferenceClick(Preference preference) {
    OrcaInternalPreferenceActivity.getBackgroundExecutor(activity).execute("clear_stickers_cache", new Runnable() {
      @Override
      public void run() {
        OrcaInternalPreferenceActivity.getDatabaseHelper(activity).clearStickers();
      }
    });
    // The toast is shown at once, right after queuing, so it appears before the queued deletion
    // has necessarily run.
    Toast.makeText(activity, R.string.preference_cache_cleared, Toast.LENGTH_SHORT).show();
    return true;
  }
}
