/*
 * Supplies the injected QuickExperimentConfig by fetching the config factory provider through this
 * provider's own injector access and returning the config it holds, on every call.
 */
package com.facebook.abtest.qe;

import com.facebook.abtest.qe.config.QuickExperimentConfig;
import com.facebook.abtest.qe.config.QuickExperimentConfigFactory;
import com.facebook.abtest.qe.config.QuickExperimentConfigFactoryProvider;
import com.facebook.inject.AbstractProvider;

final class QuickExperimentConfigProvider extends AbstractProvider<QuickExperimentConfig> {
  @Override
  public QuickExperimentConfig get() {
    QuickExperimentConfigFactoryProvider configProvider =
        (QuickExperimentConfigFactoryProvider) QuickExperimentConfigFactoryProvider.getInstance(this);
    return configProvider.getConfig();
  }
}
