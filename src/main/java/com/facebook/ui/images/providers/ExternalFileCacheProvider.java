/*
 * Assembles the external image file cache, keyed by ImageRequest with ExternalCacheEntry values,
 * anew on each get. A FileCacheFactory gets a storage-based size provider. A SwitchingFileCache
 * pairs that factory with the bound directory supplier. An EncryptedCache wraps the switching
 * cache, and a StatsCache wraps the whole, so callers reach the file layers only through stats and
 * encryption. ImageCacheModule binds this provider as a singleton under ImageExternalFileCache.
 */
package com.facebook.ui.images.providers;

import com.facebook.analytics.PerfLogger;
import com.facebook.analytics.cache.CacheAnalyticsLogger;
import com.facebook.cache.ShouldWtfOnCacheWriteError;
import com.facebook.common.errorreporting.FbErrorReporter;
import com.facebook.common.resource.ExternalCacheEntry;
import com.facebook.common.storage.StorageInfo;
import com.facebook.common.time.TimeModule;
import com.facebook.common.util.TriState;
import com.facebook.crypto.StreamCrypter;
import com.facebook.inject.AbstractProvider;
import com.facebook.ui.file.FileHelper;
import com.facebook.ui.images.cache.ImageRequest;
import com.facebook.ui.images.cache.CacheSizeProvider;
import com.facebook.ui.media.cache.CacheShardingEnabled;
import com.facebook.ui.media.cache.CacheConfig;
import com.facebook.ui.media.cache.CacheDirectorySupplier;
import com.facebook.ui.media.cache.CacheErrorReporter;
import com.facebook.ui.media.cache.EncryptedCache;
import com.facebook.ui.media.cache.FileCacheFactory;
import com.facebook.ui.media.cache.ImageExternalFileCache;
import com.facebook.ui.media.cache.ResourceCache;
import com.facebook.ui.media.cache.StatsCache;
import com.facebook.ui.media.cache.SwitchingFileCache;

/**
 * Provides the external file cache for images.
 *
 */
final class ExternalFileCacheProvider extends AbstractProvider {

  ExternalFileCacheProvider() {

  }

  @Override
  public final ResourceCache<ImageRequest, ExternalCacheEntry> get() {
    return createExternalCache();
  }

  private ResourceCache<ImageRequest, ExternalCacheEntry> createExternalCache() {
    // Sizes come from device storage through StorageInfo, not from the experimental size flags
    // that the internal and thumbnail caches use.
    CacheSizeProvider sizeProvider =
        new CacheSizeProvider(StorageInfo.getInstance(this));
    // One size provider fills both size slots, and null stands in the slot where the internal
    // cache passes its expiration flag provider.
    CacheConfig cacheConfig = new CacheConfig(
        -1L,
        sizeProvider,
        sizeProvider,
        getProvider(TriState.class, ShouldWtfOnCacheWriteError.class),
        null);
    FileCacheFactory cacheFactory = new FileCacheFactory<>(
        getProvider(TriState.class, CacheShardingEnabled.class),
        getInstance(FbErrorReporter.class),
        FileHelper.getInstance(this),
        getInstance(CacheAnalyticsLogger.class),
        TimeModule.SystemClockProvider.getInstance(this),
        "image",
        cacheConfig,
        CacheErrorReporter.getInstance(this));
    // The directory supplier is the singleton bound under ImageExternalFileCache, which
    // FileCacheProvider builds with the name "image".
    SwitchingFileCache switchingCache =
        new SwitchingFileCache<>(cacheFactory,
            getInstance(CacheDirectorySupplier.class, ImageExternalFileCache.class));
    EncryptedCache cache =
        new EncryptedCache<>(
            switchingCache,
            getInstance(StreamCrypter.class),
            CacheErrorReporter.getInstance(this));

    // The stats wrapper reports to PerfLogger under its own name, which differs from the internal
    // cache's filecache_writing_internal.
    return new StatsCache<>(
        cache,
        PerfLogger.getInstance(this), 
        "filecache_writing_external");
  }
}
