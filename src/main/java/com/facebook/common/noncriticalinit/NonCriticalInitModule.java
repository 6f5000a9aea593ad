package com.facebook.common.noncriticalinit;

import com.facebook.common.init.AppInitModule;
import com.facebook.inject.AbstractModule;

/** Module of the after-UI initializers; the runner comes from AppInitModule. */
public class NonCriticalInitModule extends AbstractModule {
  @Override
  protected void configure() {
    require(AppInitModule.class);
  }
}
