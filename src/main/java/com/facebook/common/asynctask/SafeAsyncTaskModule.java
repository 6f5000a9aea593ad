package com.facebook.common.asynctask;

import com.facebook.inject.AbstractModule;

/** Module for background tasks of the UI; it needs the executors. */
public class SafeAsyncTaskModule extends AbstractModule {
  @Override
  protected void configure() {
    require(com.facebook.common.executors.ExecutorsModule.class);
  }
}
