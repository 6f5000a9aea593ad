/*
 * Both factory methods return a new plain event with the given name. reportEvent writes the
 * event's toString only when debug logging is enabled for the "Analytics" tag, so otherwise the
 * event is dropped.
 */
package com.facebook.analytics.logger;

import android.util.Log;

import com.facebook.inject.InjectorApi;

/** Records analytics events in the log; nothing is sent. */
public class AnalyticsLogger {
  private static final String TAG = "Analytics";

  public static AnalyticsLogger getInstance(InjectorApi injector) {
    return injector.getInstance(AnalyticsLogger.class);
  }

  public AnalyticsEvent createEvent(String name, boolean sampled) {
    return new AnalyticsEvent(name);
  }

  public AnalyticsEvent createSimpleEvent(String name) {
    return new AnalyticsEvent(name);
  }

  public void reportEvent(AnalyticsEvent event) {
    if (Log.isLoggable(TAG, Log.DEBUG)) {
      Log.d(TAG, event.toString());
    }
  }
}
