/*
 * Builds a single ObjectMapper when the class loads. It is handed out both by the injector
 * provider and by the static getInstance, which ignores its injector argument.
 */
package com.facebook.common.json;

import com.facebook.inject.AbstractProvider;
import com.facebook.inject.InjectorApi;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

/** Provides the app's one ObjectMapper; unknown JSON properties are ignored. */
public class ObjectMapperProvider extends AbstractProvider<ObjectMapper> {
  private static final ObjectMapper INSTANCE =
      new ObjectMapper().configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

  public static ObjectMapper getInstance(InjectorApi injector) {
    return INSTANCE;
  }

  @Override
  public ObjectMapper get() {
    return INSTANCE;
  }
}
