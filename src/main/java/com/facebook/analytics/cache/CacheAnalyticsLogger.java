/*
 * Each cache callback becomes counter keys built from the cache name plus an event suffix. Every
 * key passes through count(), which drops it unless logging is enabled. Writes and evictions add
 * two keys each: a count of one and the byte total.
 */
package com.facebook.analytics.cache;

import com.facebook.analytics.counters.AnalyticsCounters;

/**
 * Counts cache hits, misses, writes and evictions (per cache) into AnalyticsCounters while cache
 * logging is enabled (its gatekeeper, see MediaCacheLoggingListener).
 */
public class CacheAnalyticsLogger implements CacheStatsTracker, CacheAnalytics {
  private final AnalyticsCounters counters;
  private volatile boolean loggingEnabled;

  public CacheAnalyticsLogger(AnalyticsCounters counters) {
    this.counters = counters;
  }

  public void setLoggingEnabled(boolean enabled) {
    this.loggingEnabled = enabled;
  }

  @Override
  public void onHit(String cacheName) {
    count(cacheName + "_hit", 1);
  }

  @Override
  public void onMiss(String cacheName) {
    count(cacheName + "_miss", 1);
  }

  @Override
  public void onWrite(String cacheName, long bytes) {
    count(cacheName + "_write_count", 1);
    count(cacheName + "_write_bytes", bytes);
  }

  @Override
  public void onEviction(String cacheName, long bytes) {
    count(cacheName + "_eviction_count", 1);
    count(cacheName + "_eviction_bytes", bytes);
  }

  /**
   * loggingEnabled starts false. Example: with logging on, onWrite("img", 500) adds 1 to
   * img_write_count and 500 to img_write_bytes; with it off, neither changes.
   */
  private void count(String key, long value) {
    if (loggingEnabled) {
      counters.record(key, value);
    }
  }
}
