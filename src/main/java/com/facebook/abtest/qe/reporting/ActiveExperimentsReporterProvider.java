/*
 * get() constructs a new reporter, wiring the injector's experiment config and manager with the
 * analytics logger looked up through this provider's injector.
 */
package com.facebook.abtest.qe.reporting;

import com.facebook.abtest.qe.config.QuickExperimentConfig;
import com.facebook.abtest.qe.manager.QuickExperimentManager;
import com.facebook.analytics.logger.AnalyticsLogger;
import com.facebook.inject.AbstractProvider;

/** Makes the {@link ActiveExperimentsReporter}. */
public class ActiveExperimentsReporterProvider extends AbstractProvider<ActiveExperimentsReporter> {
  @Override
  public ActiveExperimentsReporter get() {
    return new ActiveExperimentsReporter(getInstance(QuickExperimentConfig.class),
        getInstance(QuickExperimentManager.class), AnalyticsLogger.getInstance(this));
  }
}
