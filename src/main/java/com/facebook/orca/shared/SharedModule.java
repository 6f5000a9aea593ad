package com.facebook.orca.shared;

import com.facebook.inject.AbstractModule;

/** Module of the parts shared between the messaging screens; it has no bindings of its own. */
public class SharedModule extends AbstractModule {
  @Override
  protected void configure() {
  }
}
