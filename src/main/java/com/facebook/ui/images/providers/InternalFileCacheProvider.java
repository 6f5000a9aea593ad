/*
 * Builds the internal image file cache on each get. Two size providers and the expiration flag go
 * into a CacheConfig, and a FileCacheFactory named "image" uses that config. A SwitchingFileCache
 * pairs the factory with a DirectoryCreator over the application Context, and a StatsCache wraps
 * the result. Unlike the external cache, there is no encryption layer, and the directory is
 * created here rather than taken from a bound supplier.
 */
package com.facebook.ui.images.providers;

import android.content.Context;

import com.facebook.analytics.PerfLogger;
import com.facebook.analytics.cache.CacheAnalyticsLogger;
import com.facebook.cache.ShouldWtfOnCacheWriteError;
import com.facebook.common.errorreporting.FbErrorReporter;
import com.facebook.common.resource.InternalCacheEntry;
import com.facebook.common.time.TimeModule;
import com.facebook.common.util.TriState;
import com.facebook.inject.AbstractProvider;
import com.facebook.ui.file.FileHelper;
import com.facebook.ui.images.base.IsLargeImageCacheEnabled;
import com.facebook.ui.images.cache.ExperimentalImageCacheExpiration;
import com.facebook.ui.images.cache.ExperimentalImageCacheSize;
import com.facebook.ui.images.cache.ImageRequest;
import com.facebook.ui.media.cache.CacheConfig;
import com.facebook.ui.media.cache.CacheErrorReporter;
import com.facebook.ui.media.cache.CacheShardingEnabled;
import com.facebook.ui.media.cache.DirectoryCreator;
import com.facebook.ui.media.cache.FileCacheFactory;
import com.facebook.ui.media.cache.ResourceCache;
import com.facebook.ui.media.cache.StatsCache;
import com.facebook.ui.media.cache.SwitchingFileCache;

import javax.inject.Provider;

/**
 * Provides the internal file cache for images.
 *
 */
final class InternalFileCacheProvider extends AbstractProvider {
  InternalFileCacheProvider() {

  }

  @Override
  public final ResourceCache<ImageRequest, InternalCacheEntry> get() {
    return createInternalCache();
  }

  private ResourceCache<ImageRequest, InternalCacheEntry> createInternalCache() {
    // The base size depends on the large cache flag alone: 15,728,640 bytes, or 31,457,280 when
    // the flag is true.
    Provider<Long> sizeProvider = ImageCacheModule.createCacheSizeProvider(
        getProvider(Boolean.class, IsLargeImageCacheEnabled.class));

    // The experiment-aware size works as follows. An ExperimentalImageCacheSize from 1 to 120
    // gives that many MB, so 50 gives 52,428,800 bytes. Any other value, including the default -1,
    // gives 30 MB, or 60 MB when the same flag is true.
    Provider<Long> cacheSizeProvider = new ConfigurableCacheSizeProvider(
        getProvider(Boolean.class, IsLargeImageCacheEnabled.class),
        getProvider(Integer.class, ExperimentalImageCacheSize.class));

    // The first argument is 2 × 1024 × 1024 = 2,097,152 bytes. The write-error gatekeeper and the
    // expiration flag are passed as providers.
    CacheConfig cacheConfig = new CacheConfig(
        2L * 1024L * 1024L,
        sizeProvider,
        cacheSizeProvider,
        getProvider(TriState.class, ShouldWtfOnCacheWriteError.class),
        getProvider(Integer.class, ExperimentalImageCacheExpiration.class));
    FileCacheFactory cacheFactory = new FileCacheFactory<>(
        getProvider(TriState.class, CacheShardingEnabled.class),
        getInstance(FbErrorReporter.class),
        FileHelper.getInstance(this),
        getInstance(CacheAnalyticsLogger.class),
        TimeModule.SystemClockProvider.getInstance(this),
        "image",
        cacheConfig,
        CacheErrorReporter.getInstance(this));
    SwitchingFileCache switchingCache =
        new SwitchingFileCache<>(
            cacheFactory,
            new DirectoryCreator(
                getApplicationInjector().getInstance(Context.class),
                "image",
                CacheErrorReporter.getInstance(this)));
    // Reports to PerfLogger as filecache_writing_internal.
    return new StatsCache<>(
        switchingCache,
        PerfLogger.getInstance(this),
        "filecache_writing_internal");
  }
}
