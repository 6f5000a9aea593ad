package com.facebook.abtest.qe.logging;

import com.facebook.abtest.qe.data.QuickExperimentInfo;
import com.facebook.analytics.logger.AnalyticsEvent;
import com.facebook.analytics.logger.AnalyticsLogger;
import com.facebook.inject.InjectorApi;

import javax.inject.Inject;

/** Reports that the user met an experiment they are in (an exposure) to analytics. */
public class QuickExperimentLogger {
  private final AnalyticsLogger analyticsLogger;

  public static QuickExperimentLogger getInstance(InjectorApi injector) {
    return new QuickExperimentLogger(AnalyticsLogger.getInstance(injector));
  }

  @Inject
  public QuickExperimentLogger(AnalyticsLogger analyticsLogger) {
    this.analyticsLogger = analyticsLogger;
  }

  /** Users in no group of the experiment are not reported. */
  public void log(QuickExperimentInfo experiment, String context) {
    if (!experiment.isInExperiment()) {
      return;
    }
    AnalyticsEvent event = analyticsLogger.createSimpleEvent("quick_experiment_exposure")
        .addParameter("experiment", experiment.getName())
        .addParameter("group", experiment.getGroup())
        .addParameter("context", context);
    analyticsLogger.reportEvent(event);
  }
}
