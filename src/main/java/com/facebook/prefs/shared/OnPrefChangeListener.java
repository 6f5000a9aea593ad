package com.facebook.prefs.shared;

/** Told by {@link FbSharedPreferences} when a key it was registered for changes. */
public interface OnPrefChangeListener {
  void onPrefChanged(PrefKey key);
}
