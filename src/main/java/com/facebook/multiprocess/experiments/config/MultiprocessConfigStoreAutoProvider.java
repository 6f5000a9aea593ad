/*
 * Hands out the injector's singleton config store: the static form asks the injector it is given,
 * while get asks through the provider's inherited class lookup.
 */
package com.facebook.multiprocess.experiments.config;

import com.facebook.inject.AbstractProvider;
import com.facebook.inject.InjectorApi;

/** Gives the injector's {@link MultiprocessConfigStore}. */
public final class MultiprocessConfigStoreAutoProvider extends AbstractProvider<MultiprocessConfigStore> {
  public static Object getInstance(InjectorApi injector) {
    return injector.getInstance(MultiprocessConfigStore.class);
  }

  @Override
  public MultiprocessConfigStore get() {
    return getInstance(MultiprocessConfigStore.class);
  }
}
