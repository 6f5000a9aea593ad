/*
 * Holds a running sum per key in a HashMap guarded by the object's lock. increment and
 * logCacheEvent are shorthands that add one.
 */
package com.facebook.analytics.counters;

import com.facebook.analytics.AnalyticsCounter;
import com.facebook.analytics.logging.CacheLogger;
import com.facebook.inject.InjectorApi;

import java.util.HashMap;
import java.util.Map;

/** Named counters kept in memory. */
public class AnalyticsCounters implements AnalyticsCounter, CacheLogger {
  private final Map<String, Long> counters = new HashMap<String, Long>();

  public static AnalyticsCounters getInstance(InjectorApi injector) {
    return injector.getInstance(AnalyticsCounters.class);
  }

  @Override
  public synchronized void record(String key, long value) {
    // A key seen for the first time starts from zero. Example: record("a", 3) then record("a", 2)
    // leaves 5. snapshot returns a copy, unaffected by later updates.
    Long old = counters.get(key);
    counters.put(key, (old == null ? 0 : old) + value);
  }

  public void increment(String key) {
    record(key, 1);
  }

  public synchronized Map<String, Long> snapshot() {
    return new HashMap<String, Long>(counters);
  }

  @Override
  public void logCacheEvent(String cacheName, String event) {
    increment(cacheName + "_" + event);
  }
}
