package com.facebook.orca.core;

import com.facebook.inject.AbstractModule;

/** Module of the messaging core services; it has no bindings of its own. */
public class CoreServicesModule extends AbstractModule {
  @Override
  protected void configure() {
  }
}
