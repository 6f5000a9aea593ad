package com.facebook.prefs.shared;

/** One boolean preference: a key in {@link FbSharedPreferences} and the value read when unset. */
public final class BooleanPref {
  private final FbSharedPreferences prefs;
  private final PrefKey key;
  private final boolean defaultValue;

  public BooleanPref(FbSharedPreferences prefs, PrefKey key, boolean defaultValue) {
    this.prefs = prefs;
    this.key = key;
    this.defaultValue = defaultValue;
  }

  public boolean getValue() {
    return prefs.getBoolean(key, defaultValue);
  }
}
