package com.facebook.common.helpers;

import com.facebook.inject.AbstractModule;

/** Module of the common helpers; they need only the common services. */
public class CommonHelpersModule extends AbstractModule {
  @Override
  protected void configure() {
    require(com.facebook.common.module.CommonModule.class);
  }
}
