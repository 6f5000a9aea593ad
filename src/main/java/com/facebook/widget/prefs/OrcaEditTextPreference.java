package com.facebook.widget.prefs;

import android.content.Context;
import android.preference.EditTextPreference;
import android.text.TextUtils;

import com.facebook.prefs.shared.PrefKey;

/**
 * A text row whose value is kept in FbSharedPreferences under a {@link PrefKey}; its summary shows
 * the value, or the default summary while the value is empty.
 */
public class OrcaEditTextPreference extends EditTextPreference {
  private CharSequence defaultSummary;

  public OrcaEditTextPreference(Context context) {
    super(context);
    setPreferenceDataStore(SharedPrefsDataStore.forContext(context));
  }

  public void setPrefKey(PrefKey prefKey) {
    setKey(prefKey.getKey());
  }

  public void setDefaultSummary(String summary) {
    this.defaultSummary = summary;
    updateSummary();
  }

  @Override
  public void setText(String text) {
    super.setText(text);
    updateSummary();
  }

  /** Shows the stored value, or the default value while nothing is stored. */
  @Override
  protected void onSetInitialValue(boolean restoreValue, Object defaultValue) {
    setText(getPersistedString(defaultValue instanceof String ? (String) defaultValue : getText()));
  }

  private void updateSummary() {
    String text = getText();
    setSummary(TextUtils.isEmpty(text) ? defaultSummary : text);
  }
}
