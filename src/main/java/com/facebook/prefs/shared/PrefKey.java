package com.facebook.prefs.shared;

/**
 * Key of one shared preference: a path string that {@link #extend} lengthens, so keys form a
 * hierarchy below {@link SharedPrefKeys#ROOT}.
 */
public final class PrefKey {
  private final String key;

  public PrefKey(String key) {
    this.key = key;
  }

  /** The key of this path with the given text appended. */
  public PrefKey extend(String suffix) {
    return new PrefKey(key + suffix);
  }

  /** The full path, as stored in the backing SharedPreferences. */
  public String getKey() {
    return key;
  }

  @Override
  public boolean equals(Object other) {
    return other instanceof PrefKey && key.equals(((PrefKey) other).key);
  }

  @Override
  public int hashCode() {
    return key.hashCode();
  }

  @Override
  public String toString() {
    return key;
  }
}
