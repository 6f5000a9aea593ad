package com.facebook.common.utils;

import com.facebook.inject.AbstractModule;

/** Module of the common utilities; they need only the common services. */
public class CommonUtilsModule extends AbstractModule {
  @Override
  protected void configure() {
    require(com.facebook.common.module.CommonModule.class);
  }
}
