package com.facebook.fbtrace;

import com.facebook.inject.AbstractModule;

/** Module of the request tracing part; it has no bindings of its own. */
public class FbTraceModule extends AbstractModule {
  @Override
  protected void configure() {
  }
}
