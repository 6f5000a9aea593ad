package com.facebook.device;

import com.facebook.inject.AbstractModule;

/** Module of the device helpers; they are made on demand, so it binds nothing. */
public class DeviceModule extends AbstractModule {
  @Override
  protected void configure() {
  }
}
