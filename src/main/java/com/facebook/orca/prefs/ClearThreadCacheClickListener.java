/*
 * Queues a cache clear on the activity's data manager as a named task on the background executor,
 * then shows the cache-cleared toast.
 */
package com.facebook.orca.prefs;

import android.preference.Preference;
import android.widget.Toast;

import com.facebook.R;

/** Drops the threads kept in memory, in the background, so they are fetched again. */
final class ClearThreadCacheClickListener implements Preference.OnPreferenceClickListener {
  final OrcaInternalPreferenceActivity activity;

  ClearThreadCacheClickListener(OrcaInternalPreferenceActivity activity) {
    this.activity = activity;
  }

  @Override
  public boolean onPreferenceClick(Preference preference) {
    // The clear runs off the calling thread; the toast below is shown right after queuing, without
    // waiting for the clear to finish.
    OrcaInternalPreferenceActivity.getBackgroundExecutor(activity).execute("clear_thread_cache", new Runnable() {
      @Override
      public void run() {
        OrcaInternalPreferenceActivity.getDataManager(activity).clearCache();
      }
    });
    Toast.makeText(activity, R.string.preference_cache_cleared, Toast.LENGTH_SHORT).show();
    return true;
  }
}
