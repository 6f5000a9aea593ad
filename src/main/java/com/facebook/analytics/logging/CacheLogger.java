package com.facebook.analytics.logging;

/** Counts cache events ("hit", "miss", "eviction" ...) per cache. */
public interface CacheLogger {
  void logCacheEvent(String cacheName, String event);
}
