package com.facebook.prefs.shared;

import android.content.SharedPreferences;

/**
 * Batch of changes to {@link FbSharedPreferences}; {@link #commit} writes them at once and then
 * tells the listeners of each changed key.
 */
public final class FbSharedPreferencesEditor {
  private final SharedPreferences.Editor editor;

  FbSharedPreferencesEditor(SharedPreferences.Editor editor) {
    this.editor = editor;
  }

  public FbSharedPreferencesEditor putBoolean(PrefKey key, boolean value) {
    editor.putBoolean(key.getKey(), value);
    return this;
  }

  public FbSharedPreferencesEditor putString(PrefKey key, String value) {
    editor.putString(key.getKey(), value);
    return this;
  }

  public FbSharedPreferencesEditor putInt(PrefKey key, int value) {
    editor.putInt(key.getKey(), value);
    return this;
  }

  public FbSharedPreferencesEditor putLong(PrefKey key, long value) {
    editor.putLong(key.getKey(), value);
    return this;
  }

  public FbSharedPreferencesEditor remove(PrefKey key) {
    editor.remove(key.getKey());
    return this;
  }

  public void commit() {
    editor.commit();
  }
}
