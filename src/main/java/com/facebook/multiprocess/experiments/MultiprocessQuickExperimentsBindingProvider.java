/*
 * Injection provider that the module uses for the default binding of MultiprocessQuickExperiments;
 * it builds a new instance on each get call.
 */
package com.facebook.multiprocess.experiments;

import com.facebook.inject.AbstractProvider;
import com.facebook.multiprocess.experiments.config.MultiprocessConfigStore;
import com.facebook.multiprocess.experiments.config.MultiprocessConfigStoreAutoProvider;

final class MultiprocessQuickExperimentsBindingProvider extends AbstractProvider
{
  @Override
  public final Object get()
  {
    return createInstance();
  }

  private MultiprocessQuickExperiments createInstance()
  {
    return new MultiprocessQuickExperiments((MultiprocessConfigStore)MultiprocessConfigStoreAutoProvider.getInstance(this));
  }
}
