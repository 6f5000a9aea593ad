package com.facebook.orca.prefs;

import android.preference.PreferenceGroup;
import android.preference.PreferenceManager;

/** A feature's contribution to the internal settings screen: it adds its own categories at the end. */
public interface InternalPreferenceModule {
  void addPreferences(PreferenceGroup screen, PreferenceManager preferenceManager);
}
