package com.facebook.orca.protocol;

import com.facebook.http.module.HttpModule;
import com.facebook.inject.AbstractModule;

/** The messaging server protocol: ProtocolServiceFilter over the HTTP layer's method runner. */
public class ProtocolModule extends AbstractModule {
  @Override
  protected void configure() {
    require(HttpModule.class);
    bind(ProtocolServiceFilter.class).toProvider(new ProtocolServiceFilterProvider());
  }
}
