package com.facebook.orca.analytics;

import com.facebook.analytics.logger.AnalyticsEvent;
import com.facebook.analytics.logger.AnalyticsLogger;
import com.facebook.inject.InjectorApi;

/** Reports a named user action of the app's screens as an analytics event. */
public class OrcaEventLogger {
  private final AnalyticsLogger analyticsLogger;

  public OrcaEventLogger(AnalyticsLogger analyticsLogger) {
    this.analyticsLogger = analyticsLogger;
  }

  public static OrcaEventLogger getInstance(InjectorApi injector) {
    return new OrcaEventLogger(injector.getInstance(AnalyticsLogger.class));
  }

  public void logEvent(String name) {
    analyticsLogger.reportEvent(new AnalyticsEvent(name));
  }
}
