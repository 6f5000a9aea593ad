package com.facebook.widget.prefs;

import android.content.Context;
import android.preference.CheckBoxPreference;

import com.facebook.prefs.shared.PrefKey;

/** A check box row whose value is kept in FbSharedPreferences under a {@link PrefKey}. */
public class OrcaCheckBoxPreference extends CheckBoxPreference {
  public OrcaCheckBoxPreference(Context context) {
    super(context);
    setPreferenceDataStore(SharedPrefsDataStore.forContext(context));
  }

  public void setPrefKey(PrefKey prefKey) {
    setKey(prefKey.getKey());
  }

  /** Shows the stored value, or the default value while nothing is stored. */
  @Override
  protected void onSetInitialValue(boolean restoreValue, Object defaultValue) {
    boolean fallback = defaultValue instanceof Boolean ? (Boolean) defaultValue : isChecked();
    setChecked(getPersistedBoolean(fallback));
  }
}
