package com.facebook.widget.prefs;

import android.content.Context;
import android.preference.PreferenceDataStore;

import com.facebook.inject.FbInjector;
import com.facebook.prefs.shared.FbSharedPreferences;
import com.facebook.prefs.shared.PrefKey;

/**
 * Stores the values of the settings screens' preferences in the app's FbSharedPreferences, so
 * each change reaches the code that reads that key (and its change listeners).
 */
final class SharedPrefsDataStore implements PreferenceDataStore {
  private final FbSharedPreferences prefs;

  SharedPrefsDataStore(FbSharedPreferences prefs) {
    this.prefs = prefs;
  }

  static SharedPrefsDataStore forContext(Context context) {
    return new SharedPrefsDataStore(FbInjector.get(context).getInstance(FbSharedPreferences.class));
  }

  @Override
  public void putBoolean(String key, boolean value) {
    prefs.edit().putBoolean(new PrefKey(key), value).commit();
  }

  @Override
  public boolean getBoolean(String key, boolean defValue) {
    return prefs.getBoolean(new PrefKey(key), defValue);
  }

  @Override
  public void putString(String key, String value) {
    prefs.edit().putString(new PrefKey(key), value).commit();
  }

  @Override
  public String getString(String key, String defValue) {
    return prefs.getString(new PrefKey(key), defValue);
  }
}
