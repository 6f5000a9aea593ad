/*
 * Binds ObjectMapper to a provider that returns one shared static instance.
 */
package com.facebook.common.json;

import com.facebook.inject.AbstractModule;

/** Binds the app's one ObjectMapper. */
public class JsonModule extends AbstractModule {
  @Override
  protected void configure() {
    bind(com.fasterxml.jackson.databind.ObjectMapper.class).toProvider(new ObjectMapperProvider());
  }
}
