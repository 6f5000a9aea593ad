/*
 * Binds one AppInitializationState created at configure time, so every injection shares its flag
 * and listeners.
 */
package com.facebook.common.init;

import com.facebook.inject.AbstractModule;

/** Binds the app's initialization state. */
public class AppInitModule extends AbstractModule {
  @Override
  protected void configure() {
    bind(AppInitializationState.class).toInstance(new AppInitializationState());
  }
}
