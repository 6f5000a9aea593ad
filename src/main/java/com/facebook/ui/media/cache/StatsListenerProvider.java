/*
 * The single bound CacheAnalyticsLogger fills both constructor roles, tracker and analytics, so
 * hits, misses and writes all reach the same logger.
 */
package com.facebook.ui.media.cache;

import com.facebook.analytics.cache.CacheAnalyticsLogger;
import com.facebook.inject.AbstractProvider;

/** Builds a StatsListener over the bound CacheAnalyticsLogger. */
public class StatsListenerProvider extends AbstractProvider<StatsListener> {
  @Override
  public StatsListener get() {
    CacheAnalyticsLogger logger = getInstance(CacheAnalyticsLogger.class);
    return new StatsListener(logger, logger);
  }
}
