package com.facebook.common.registry;

import com.facebook.inject.AbstractModule;

/** Module of the component registry; components are added as a RegisteredComponent multibinding. */
public class RegistryModule extends AbstractModule {
  @Override
  protected void configure() {
    declareMultiBinding(RegisteredComponent.class);
  }
}
