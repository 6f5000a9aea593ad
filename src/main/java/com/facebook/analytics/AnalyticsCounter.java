package com.facebook.analytics;

/** Adds values to named counters. */
public interface AnalyticsCounter {
  void record(String key, long value);
}
