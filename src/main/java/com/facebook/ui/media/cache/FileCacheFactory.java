/*
 * Builds the file-backed cache for a root directory by stacking a SerializingCache on top of a
 * SwitchingCache. The SwitchingCache picks its disk storage from the storage setting on each
 * operation. Both layers share the same clock, root directory and error reporters. Each
 * createCache call builds a new, separate pair of objects.
 */
package com.facebook.ui.media.cache;

import com.facebook.analytics.cache.CacheAnalytics;
import com.facebook.common.errorreporting.ErrorReporter;
import com.facebook.common.resource.CacheResource;
import com.facebook.common.time.Clock;
import com.facebook.common.util.TriState;
import com.facebook.ui.logging.CacheUiLogger;

import java.io.File;

import javax.inject.Provider;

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
   * Storage format version passed to SwitchingCache; it is the constant 1 for every cache this
   * factory makes.
   */
  private final int storageVersion = 1;

  public FileCacheFactory(Provider<TriState> storageStateProvider, ErrorReporter errorReporter, CacheUiLogger uiLogger, CacheAnalytics analytics, Clock clock, String cacheName, CacheConfig config, CacheErrorReporter cacheErrorReporter)
  {
    this.storageStateProvider = storageStateProvider;
    this.errorReporter = errorReporter;
    this.uiLogger = uiLogger;
    this.analytics = analytics;
    this.clock = clock;
    this.cacheName = cacheName;
    this.config = config;
    this.cacheErrorReporter = cacheErrorReporter;
  }

  @Override
  public final ResourceCache<KeyT, CacheResource> createCache(File rootDir)
  {
    SwitchingCache switchingCache = new SwitchingCache(this.storageStateProvider, this.clock, rootDir, this.storageVersion, this.errorReporter, this.cacheErrorReporter);
    // Only the outer layer receives config and cacheName; the inner layer gets the version
    // instead.
    return new SerializingCache(switchingCache, this.errorReporter, this.uiLogger, this.analytics, this.clock, this.cacheName, this.config, rootDir, this.cacheErrorReporter);
  }
}
