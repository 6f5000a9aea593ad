/*
 * Forwards listener callbacks to two collaborators: hits and misses go to the stats tracker, and
 * written byte counts go to the cache analytics, each keyed by the cache name the disk cache
 * passes in.
 */
package com.facebook.ui.media.cache;

import com.facebook.analytics.cache.CacheAnalytics;
import com.facebook.analytics.cache.CacheStatsTracker;
import com.facebook.cache.CacheListener;

/** Counts a disk cache's hits, misses and writes in the cache analytics. */
public class StatsListener implements CacheListener {
  private final CacheStatsTracker statsTracker;
  private final CacheAnalytics analytics;

  public StatsListener(CacheStatsTracker statsTracker, CacheAnalytics analytics) {
    this.statsTracker = statsTracker;
    this.analytics = analytics;
  }

  @Override
  public void onHit(String cacheName) {
    statsTracker.onHit(cacheName);
  }

  @Override
  public void onMiss(String cacheName) {
    statsTracker.onMiss(cacheName);
  }

  @Override
  public void onWrite(String cacheName, long bytes) {
    analytics.onWrite(cacheName, bytes);
  }
}
