package com.facebook.analytics.logger;

import com.facebook.analytics.periodicreporters.PeriodicReporter;

/** A periodic reporter of the client (bound under ClientPeriodicReporters). */
public interface AnalyticsPeriodicReporter extends PeriodicReporter {
}
