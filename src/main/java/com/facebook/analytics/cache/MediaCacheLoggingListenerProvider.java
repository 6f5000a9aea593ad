/*
 * get() builds a listener around the injector's CacheAnalyticsLogger, so gatekeeper changes toggle
 * that same logger's counting.
 */
package com.facebook.analytics.cache;

import com.facebook.inject.AbstractProvider;

/** Builds the MediaCacheLoggingListener over the bound CacheAnalyticsLogger. */
public class MediaCacheLoggingListenerProvider extends AbstractProvider<MediaCacheLoggingListener> {
  @Override
  public MediaCacheLoggingListener get() {
    return new MediaCacheLoggingListener(getInstance(CacheAnalyticsLogger.class));
  }
}
