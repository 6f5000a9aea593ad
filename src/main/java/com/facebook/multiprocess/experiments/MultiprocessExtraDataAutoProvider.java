/*
 * Injection provider that builds a new MultiprocessExtraDataProvider on each get call, taking the
 * config store from the same injector.
 */
package com.facebook.multiprocess.experiments;

import com.facebook.inject.AbstractProvider;
import com.facebook.multiprocess.experiments.config.MultiprocessConfigStore;
import com.facebook.multiprocess.experiments.config.MultiprocessConfigStoreAutoProvider;

public final class MultiprocessExtraDataAutoProvider extends AbstractProvider
{
  @Override
  public final Object get()
  {
    return createInstance();
  }

  private MultiprocessExtraDataProvider createInstance()
  {
    return new MultiprocessExtraDataProvider((MultiprocessConfigStore)MultiprocessConfigStoreAutoProvider.getInstance(this));
  }
}
