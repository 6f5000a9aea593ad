package com.facebook.analytics.cache;

/** Hears cache writes and evictions, with their sizes in bytes. */
public interface CacheAnalytics {
  void onWrite(String cacheName, long bytes);

  void onEviction(String cacheName, long bytes);
}
