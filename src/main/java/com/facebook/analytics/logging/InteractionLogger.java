/*
 * get() finds the analytics logger through the context's injector and wraps it. logTap reports a
 * "click" event with target type "tap"; for example, logTap("send") logs as click{target_type=tap,
 * target_id=send}.
 */
package com.facebook.analytics.logging;

import android.content.Context;

import com.facebook.analytics.logger.AnalyticsEvent;
import com.facebook.analytics.logger.AnalyticsLogger;
import com.facebook.inject.FbInjector;

/** Reports the user's taps on named UI elements. */
public class InteractionLogger {
  private final AnalyticsLogger analyticsLogger;

  public InteractionLogger(AnalyticsLogger analyticsLogger) {
    this.analyticsLogger = analyticsLogger;
  }

  public static InteractionLogger get(Context context) {
    return new InteractionLogger(FbInjector.get(context).getInstance(AnalyticsLogger.class));
  }

  public void logTap(String target) {
    analyticsLogger.reportEvent(new AnalyticsEvent("click").setTargetType("tap").setTargetId(target));
  }
}
