/*
 * Installs the package's automatic bindings when the injector configures this module.
 */
package com.facebook.common.bytesize;

import com.facebook.inject.AbstractModule;

public class ByteSizeModule extends AbstractModule {
  @Override
  protected final void configure() {
    installAutoBindings();
  }
}
