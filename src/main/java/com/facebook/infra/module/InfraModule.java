package com.facebook.infra.module;

import com.facebook.inject.AbstractModule;

/** Module of the app's infrastructure parts; it has no bindings of its own. */
public class InfraModule extends AbstractModule {
  @Override
  protected void configure() {
  }
}
