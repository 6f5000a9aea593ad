package com.facebook.appconfig;

import com.facebook.debug.log.DebugLog;
import com.facebook.inject.InjectorApi;
import com.facebook.prefs.shared.FbSharedPreferences;
import com.facebook.prefs.shared.PrefKey;
import com.facebook.prefs.shared.SharedPrefKeys;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.annotation.Nullable;
import javax.inject.Inject;

/**
 * The last app config received, kept in the preferences as a JSON object of texts under
 * "app_config". The app's (local) server offers no method that returns an app config, so none is
 * stored and {@link #getConfig} gives null: callers then use their defaults.
 */
public class AppConfigStore {
  private static final Class<?> TAG = AppConfigStore.class;
  public static final PrefKey APP_CONFIG = SharedPrefKeys.ROOT.extend("app_config");

  private final FbSharedPreferences prefs;
  private final ObjectMapper objectMapper;

  public static AppConfigStore getInstance(InjectorApi injector) {
    return new AppConfigStore(
        injector.getInstance(FbSharedPreferences.class), injector.getInstance(ObjectMapper.class));
  }

  @Inject
  public AppConfigStore(FbSharedPreferences prefs, ObjectMapper objectMapper) {
    this.prefs = prefs;
    this.objectMapper = objectMapper;
  }

  @Nullable
  public AppConfig getConfig() {
    String json = prefs.getString(APP_CONFIG, null);
    if (json == null) {
      return null;
    }
    try {
      Map<String, String> data = new LinkedHashMap<String, String>();
      for (Iterator<Map.Entry<String, JsonNode>> it = objectMapper.readTree(json).fields();
          it.hasNext(); ) {
        Map.Entry<String, JsonNode> field = it.next();
        data.put(field.getKey(), field.getValue().asText());
      }
      return new AppConfig(data);
    } catch (IOException e) {
      DebugLog.warn(TAG, "Unreadable app config");
      return null;
    }
  }
}
