package com.facebook.widget.prefs;

import android.content.Context;
import android.preference.ListPreference;

import com.facebook.prefs.shared.PrefKey;

/** A list row whose chosen value is kept in FbSharedPreferences under a {@link PrefKey}. */
public class PrefKeyListPreference extends ListPreference {
  public PrefKeyListPreference(Context context) {
    super(context);
    setPreferenceDataStore(SharedPrefsDataStore.forContext(context));
  }

  public void setPrefKey(PrefKey prefKey) {
    setKey(prefKey.getKey());
  }

  /** Shows the stored value, or the default value while nothing is stored. */
  @Override
  protected void onSetInitialValue(boolean restoreValue, Object defaultValue) {
    setValue(getPersistedString(defaultValue instanceof String ? (String) defaultValue : getValue()));
  }
}
