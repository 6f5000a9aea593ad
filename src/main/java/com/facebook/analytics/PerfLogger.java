/*
 * One shared instance whose output is gated by a static volatile flag. record and logEvent write
 * at info level only while setEnabled(true) is in force, and do nothing otherwise. getInstance
 * ignores its injector and always returns the same object.
 */
package com.facebook.analytics;

import android.util.Log;

import com.facebook.inject.InjectorApi;

/** The performance log: timings and sizes written to android.util.Log while it is enabled. */
public class PerfLogger implements AnalyticsCounter {
  private static final String TAG = "PerfLogger";
  private static final PerfLogger INSTANCE = new PerfLogger();
  private static volatile boolean enabled;

  public static PerfLogger getInstance(InjectorApi injector) {
    return INSTANCE;
  }

  public static boolean isEnabled() {
    return enabled;
  }

  public static void setEnabled(boolean on) {
    enabled = on;
  }

  @Override
  public void record(String key, long value) {
    if (enabled) {
      Log.i(TAG, key + "=" + value);
    }
  }

  public void logEvent(String name, int flags) {
    if (enabled) {
      Log.i(TAG, name + " flags=" + flags);
    }
  }
}
