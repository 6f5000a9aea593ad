package com.facebook.http.prefs;

import android.content.Context;
import android.preference.CheckBoxPreference;

import com.facebook.http.protocol.DefaultApiMethodRunner;

/** Internal setting: write every API request and its HTTP status to the log (this run only). */
public class HttpDebugPreference extends CheckBoxPreference {
  public HttpDebugPreference(Context context) {
    super(context);
    setPersistent(false);
    setTitle("Log HTTP requests");
    setChecked(DefaultApiMethodRunner.isLogTraffic());
    setOnPreferenceChangeListener((preference, value) -> {
      DefaultApiMethodRunner.setLogTraffic((Boolean) value);
      return true;
    });
  }
}
