package com.facebook.apprestarter;

import com.facebook.base.BaseModule;
import com.facebook.inject.AbstractModule;

/** The app restarter; it needs only the application context. */
public class AppRestarterModule extends AbstractModule {
  @Override
  protected void configure() {
    require(BaseModule.class);
  }
}
