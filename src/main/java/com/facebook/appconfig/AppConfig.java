package com.facebook.appconfig;

import com.google.common.collect.ImmutableMap;

import java.util.Map;

/** The app settings the server hands out, as name/value texts. */
public class AppConfig {
  private final ImmutableMap<String, String> data;

  public AppConfig(Map<String, String> data) {
    this.data = ImmutableMap.copyOf(data);
  }

  public ImmutableMap<String, String> getData() {
    return data;
  }
}
