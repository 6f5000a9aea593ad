package com.facebook.prefs.caches;

import android.preference.PreferenceGroup;

/** Adds a feature's own entries to the caches category of the internal settings. */
public interface CachePreferencesContributor {
  void addPreferences(PreferenceGroup category);
}
