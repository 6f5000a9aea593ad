package com.facebook.selfupdate;

import android.content.Context;

import com.facebook.analytics.logger.AnalyticsEvent;
import com.facebook.analytics.logger.AnalyticsLogger;

/** Reports self-update screen events to the analytics logger, with the screen as their module. */
public class SelfUpdateEventLogger {
  private final AnalyticsLogger analyticsLogger;

  public SelfUpdateEventLogger(AnalyticsLogger analyticsLogger) {
    this.analyticsLogger = analyticsLogger;
  }

  public void log(Context context, SelfUpdateEvent event) {
    AnalyticsEvent analyticsEvent = analyticsLogger.createSimpleEvent(event.eventName);
    analyticsEvent.setModule(context.getClass().getSimpleName());
    analyticsLogger.reportEvent(analyticsEvent);
  }
}
