/*
 * Wraps the injected analytics logger. logImpression reports an "impression" event whose module
 * and target_id parameters carry the given texts. getInstance creates a new wrapper on each call.
 */
package com.facebook.analytics.impression;

import com.facebook.analytics.logger.AnalyticsEvent;
import com.facebook.analytics.logger.AnalyticsLogger;
import com.facebook.inject.InjectorApi;

/** Reports that the user saw something (an impression). */
public class ImpressionLogger {
  private final AnalyticsLogger analyticsLogger;

  public ImpressionLogger(AnalyticsLogger analyticsLogger) {
    this.analyticsLogger = analyticsLogger;
  }

  public static ImpressionLogger getInstance(InjectorApi injector) {
    return new ImpressionLogger(injector.getInstance(AnalyticsLogger.class));
  }

  public void logImpression(String module, String target) {
    analyticsLogger.reportEvent(new AnalyticsEvent("impression").setModule(module)
        .setTargetId(target));
  }
}
