/*
 * Binds single instances of the analytics logger, the counters and the cache logger. One
 * AnalyticsCounters is both bound as itself and handed to the CacheAnalyticsLogger, so cache
 * statistics land in the same counters that injection returns.
 */
package com.facebook.analytics;

import com.facebook.analytics.cache.CacheAnalyticsLogger;
import com.facebook.analytics.counters.AnalyticsCounters;
import com.facebook.analytics.extradata.ExtraDataProvider;
import com.facebook.analytics.logger.AnalyticsLogger;
import com.facebook.analytics.periodicreporters.PeriodicReporter;
import com.facebook.inject.AbstractModule;

/** Binds the in-memory analytics: logger, counters and cache statistics. */
public class AnalyticsModule extends AbstractModule {
  @Override
  protected void configure() {
    AnalyticsCounters counters = new AnalyticsCounters();
    bind(AnalyticsLogger.class).toInstance(new AnalyticsLogger());
    bind(AnalyticsCounters.class).toInstance(counters);
    bind(CacheAnalyticsLogger.class).toInstance(new CacheAnalyticsLogger(counters));
    declareMultiBinding(PeriodicReporter.class);
    declareMultiBinding(ExtraDataProvider.class);
  }
}
