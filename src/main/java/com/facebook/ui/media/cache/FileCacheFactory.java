package com.facebook.ui.media.cache;

import com.facebook.analytics.cache.CacheAnalytics;
import com.facebook.common.errorreporting.ErrorReporter;
import com.facebook.common.resource.CacheResource;
import com.facebook.common.time.Clock;
import com.facebook.common.util.TriState;
import com.facebook.ui.logging.CacheUiLogger;

import java.io.File;

import javax.inject.Provider;

/**
 * Builds file-backed caches: a SerializingCache over a SwitchingCache, both rooted at the given
 * directory.
 */
public final class FileCacheFactory<KeyT extends MediaCacheKey>
  implements ResourceCacheFactory<KeyT, CacheResource>
{
  private final CacheConfig config;
  private final CacheErrorReporter cacheErrorReporter;
  private final CacheAnalytics analytics;
  private final ErrorReporter errorReporter;
  private final CacheUiLogger uiLogger;
  private final Clock clock;
  private final Provider<TriState> storageStateProvider;
  private final String cacheName;
  /**
   * Storage format version passed to every SwitchingCache this factory creates.
   */
  private final int storageVersion = 1;

  public FileCacheFactory(Provider<TriState> paramProvider, ErrorReporter paramErrorReporter, CacheUiLogger paramCacheUiLogger, CacheAnalytics paramCacheAnalytics, Clock paramClock, String paramString, CacheConfig paramCacheConfig, CacheErrorReporter paramCacheErrorReporter)
  {
    this.storageStateProvider = paramProvider;
    this.errorReporter = paramErrorReporter;
    this.uiLogger = paramCacheUiLogger;
    this.analytics = paramCacheAnalytics;
    this.clock = paramClock;
    this.cacheName = paramString;
    this.config = paramCacheConfig;
    this.cacheErrorReporter = paramCacheErrorReporter;
  }

  @Override
  public final ResourceCache<KeyT, CacheResource> createCache(File paramFile)
  {
    // Every call builds a fresh pair, so two caches created for the same directory do not share a
    // SwitchingCache or its lock.
    SwitchingCache localSwitchingCache = new SwitchingCache(this.storageStateProvider, this.clock, paramFile, this.storageVersion, this.errorReporter, this.cacheErrorReporter);
    return new SerializingCache(localSwitchingCache, this.errorReporter, this.uiLogger, this.analytics, this.clock, this.cacheName, this.config, paramFile, this.cacheErrorReporter);
  }
}
