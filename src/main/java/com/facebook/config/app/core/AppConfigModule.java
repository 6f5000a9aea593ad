package com.facebook.config.app.core;

import com.facebook.config.application.FbAppTypeModule;
import com.facebook.inject.AbstractModule;

/** Module of the app's configuration: app type and product. */
public class AppConfigModule extends AbstractModule {
  @Override
  protected void configure() {
    require(FbAppTypeModule.class);
  }
}
