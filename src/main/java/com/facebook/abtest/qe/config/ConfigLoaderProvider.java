/*
 * Builds a new ConfigLoader on each get() call, giving it the injector's QuickExperimentManager so
 * that init() can reload experiment data.
 */
package com.facebook.abtest.qe.config;

import com.facebook.abtest.qe.manager.QuickExperimentManager;
import com.facebook.inject.AbstractProvider;

/** Makes the {@link ConfigLoader}. */
public class ConfigLoaderProvider extends AbstractProvider<ConfigLoader> {
  @Override
  public ConfigLoader get() {
    return new ConfigLoader(getInstance(QuickExperimentManager.class));
  }
}
