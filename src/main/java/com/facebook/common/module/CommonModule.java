package com.facebook.common.module;

import com.facebook.inject.AbstractModule;

/** The common services: the same set as CoreModule plus hardware. */
public class CommonModule extends AbstractModule {
  @Override
  protected void configure() {
    require(com.facebook.common.core.module.CoreModule.class);
    require(com.facebook.common.hardware.HardwareModule.class);
  }
}
