package com.facebook.orca.analytics;

import com.facebook.inject.InjectorApi;

/**
 * The analytics entry the settings screens hold; they report through OrcaEventLogger and the
 * AnalyticsLogger, so it has no operations of its own yet.
 */
public class OrcaAnalytics {
  public static OrcaAnalytics getInstance(InjectorApi injector) {
    return new OrcaAnalytics();
  }
}
