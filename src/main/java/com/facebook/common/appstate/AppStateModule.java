/*
 * Binds a single AppStateManager instance, so every injection point shares one resumed-activity
 * count.
 */
package com.facebook.common.appstate;

import com.facebook.inject.AbstractModule;

/** Binds the one AppStateManager. */
public class AppStateModule extends AbstractModule {
  @Override
  protected void configure() {
    bind(AppStateManager.class).toInstance(new AppStateManager());
  }
}
