package com.facebook.http.prefs;

import android.content.Context;
import android.preference.EditTextPreference;

import com.facebook.http.config.HttpConfig;

/**
 * Internal setting: shows the server URL and changes it for this run by setting the
 * {@code app.server.url} property that HttpConfig reads.
 */
public class HttpOverridePreference extends EditTextPreference {
  public HttpOverridePreference(Context context) {
    super(context);
    setPersistent(false);
    setTitle("Server URL");
    String url = new HttpConfig().getServerUrl();
    setSummary(url);
    setText(url);
    setOnPreferenceChangeListener((preference, value) -> {
      String newUrl = ((String) value).trim();
      if (newUrl.isEmpty()) {
        System.clearProperty(HttpConfig.SERVER_URL_PROPERTY);
      } else {
        System.setProperty(HttpConfig.SERVER_URL_PROPERTY, newUrl);
      }
      preference.setSummary(new HttpConfig().getServerUrl());
      return true;
    });
  }
}
