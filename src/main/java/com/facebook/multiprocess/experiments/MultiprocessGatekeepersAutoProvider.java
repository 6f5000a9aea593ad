/*
 * Injection provider that builds a new MultiprocessGatekeepers on each get call, using the config
 * store from this injector.
 */
package com.facebook.multiprocess.experiments;

import com.facebook.inject.AbstractProvider;
import com.facebook.multiprocess.experiments.config.MultiprocessConfigStore;
import com.facebook.multiprocess.experiments.config.MultiprocessConfigStoreAutoProvider;

public final class MultiprocessGatekeepersAutoProvider extends AbstractProvider
{
  @Override
  public final Object get()
  {
    return createInstance();
  }

  private MultiprocessGatekeepers createInstance()
  {
    return new MultiprocessGatekeepers((MultiprocessConfigStore)MultiprocessConfigStoreAutoProvider.getInstance(this));
  }
}
