/*
 * Creates one FbErrorReporter and binds it under both types, so custom data and the user id set
 * through either are shared.
 */
package com.facebook.common.errorreporting;

import com.facebook.inject.AbstractModule;

/** Binds ErrorReporter to the one FbErrorReporter. */
public class ErrorReportingModule extends AbstractModule {
  @Override
  protected void configure() {
    FbErrorReporter reporter = new FbErrorReporter();
    bind(FbErrorReporter.class).toInstance(reporter);
    bind(ErrorReporter.class).toInstance(reporter);
  }
}
