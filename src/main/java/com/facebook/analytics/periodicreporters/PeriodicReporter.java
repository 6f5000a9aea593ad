package com.facebook.analytics.periodicreporters;

import com.facebook.analytics.logger.AnalyticsEvent;

/** Adds its current state to a periodic analytics event. */
public interface PeriodicReporter {
  void report(AnalyticsEvent event);
}
