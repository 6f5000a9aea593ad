package com.facebook.prefs.shared;

/** Roots of the shared preference key hierarchy. */
public final class SharedPrefKeys {
  /** The root every key extends. */
  public static final PrefKey ROOT = new PrefKey("/");

  private SharedPrefKeys() {}
}
