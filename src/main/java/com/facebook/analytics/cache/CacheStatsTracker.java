package com.facebook.analytics.cache;

/** Hears cache lookups: hits and misses per cache. */
public interface CacheStatsTracker {
  void onHit(String cacheName);

  void onMiss(String cacheName);
}
