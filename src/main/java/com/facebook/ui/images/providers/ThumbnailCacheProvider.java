/*
 * Builds the thumbnail cache on each get, pairing memory-cache parameters from
 * ImageMediaCache.createParams with a disk layer of its own. That disk layer is a FileCacheFactory
 * named "thumbnails", fed by the same two size providers as the internal image cache. The factory
 * sits inside a SwitchingFileCache over the ThumbnailExternalFileCache directory supplier, which
 * in turn sits inside an EncryptedCache. The result is a ConfiguredImageMediaCache, bound as a
 * singleton and added to the auth component set.
 */
package com.facebook.ui.images.providers;

import android.app.ActivityManager;

import com.facebook.analytics.cache.CacheAnalyticsLogger;
import com.facebook.analytics.cache.IsAccessPatternLoggingEnabled;
import com.facebook.analytics.counters.AnalyticsCounters;
import com.facebook.analytics.logger.AnalyticsLogger;
import com.facebook.cache.CacheMemoryManager;
import com.facebook.common.errorreporting.FbErrorReporter;
import com.facebook.common.time.TimeModule;
import com.facebook.common.util.TriState;
import com.facebook.crypto.StreamCrypter;
import com.facebook.inject.AbstractProvider;
import com.facebook.prefs.shared.FbSharedPreferences;
import com.facebook.ui.file.FileHelper;
import com.facebook.ui.images.base.ImageCacheReportingPrefix;
import com.facebook.ui.images.base.IsLargeImageCacheEnabled;
import com.facebook.ui.images.cache.ConfiguredImageMediaCache;
import com.facebook.ui.images.cache.ExperimentalImageCacheExpiration;
import com.facebook.ui.images.cache.ExperimentalImageCacheSize;
import com.facebook.ui.images.cache.ImageCacheDecoder;
import com.facebook.ui.images.cache.ImageMediaCache;
import com.facebook.ui.images.cache.IntermediateCacheRatio;
import com.facebook.ui.images.cache.IsRefreshAfterWriteEnabled;
import com.facebook.ui.media.cache.CacheErrorReporter;
import com.facebook.ui.media.cache.CacheSerializer;
import com.facebook.ui.media.cache.CacheShardingEnabled;
import com.facebook.ui.media.cache.CacheConfig;
import com.facebook.ui.media.cache.CacheDirectorySupplier;
import com.facebook.ui.media.cache.DiskCacheConfig;
import com.facebook.ui.media.cache.EncryptedCache;
import com.facebook.ui.media.cache.FileCacheFactory;
import com.facebook.ui.media.cache.SwitchingFileCache;
import com.facebook.ui.media.cache.ThumbnailExternalFileCache;

import javax.inject.Provider;

/**
 * Provides the thumbnail media cache.
 *
 */
final class ThumbnailCacheProvider extends AbstractProvider {
  ThumbnailCacheProvider() {

  }

  @Override
  public final ConfiguredImageMediaCache get() {
    return createThumbnailCache();
  }

  private ConfiguredImageMediaCache createThumbnailCache() {
    // The heap memory class in megabytes is passed to createParams, as for the image media cache.
    ActivityManager activityManager = getApplicationInjector().getInstance(ActivityManager.class);
    // The cache is named "thumbnails", and its reporting name is the prefix plus _thumbnail, which
    // gives default_thumbnail by default and differs from the image cache's default_image.
    DiskCacheConfig config =
        ImageMediaCache.createParams(
            "thumbnails",
            getInstance(String.class, ImageCacheReportingPrefix.class) + "_thumbnail",
            activityManager.getMemoryClass(),
            getInstance(FbSharedPreferences.class),
            getProvider(Boolean.class, IsRefreshAfterWriteEnabled.class),
            getProvider(Integer.class, IntermediateCacheRatio.class));

    // The base size is 15 MB, or 30 MB when the large cache flag is true, the same as for the
    // internal image cache.
    Provider<Long> sizeProvider = ImageCacheModule.createCacheSizeProvider(
        getProvider(Boolean.class, IsLargeImageCacheEnabled.class));

    // ExperimentalImageCacheSize from 1 to 120 means that many MB; otherwise the size is 30 MB or
    // 60 MB. For example, 120 gives 125,829,120 bytes, while 121 falls back.
    Provider<Long> cacheSizeProvider = new ConfigurableCacheSizeProvider(
        getProvider(Boolean.class, IsLargeImageCacheEnabled.class),
        getProvider(Integer.class, ExperimentalImageCacheSize.class));

    // Write-error reporting is fixed at NO here, instead of reading the ShouldWtfOnCacheWriteError
    // gatekeeper that the image file caches use. The first argument is 2,097,152 bytes, as for the
    // internal cache.
    CacheConfig cacheConfig = new CacheConfig(
        2L * 1024L * 1024L,
        sizeProvider,
        cacheSizeProvider,
        com.google.inject.util.Providers.of(TriState.NO),
        getProvider(Integer.class, ExperimentalImageCacheExpiration.class));
    FileCacheFactory cacheFactory = new FileCacheFactory<>(
        getProvider(TriState.class, CacheShardingEnabled.class),
        getInstance(FbErrorReporter.class),
        FileHelper.getInstance(this),
        getInstance(CacheAnalyticsLogger.class),
        TimeModule.SystemClockProvider.getInstance(this),
        "thumbnails",
        cacheConfig,
        CacheErrorReporter.getInstance(this));
    // The directory comes from the FileCacheProvider bound under ThumbnailExternalFileCache with
    // the name "thumbnails", which matches the factory name above.
    SwitchingFileCache switchingCache =
        new SwitchingFileCache<>(cacheFactory,
            getInstance(CacheDirectorySupplier.class, ThumbnailExternalFileCache.class));
    // Wraps the switching cache with the injected StreamCrypter, as the external image file cache
    // does.
    EncryptedCache cache =
        new EncryptedCache<>(
            switchingCache,
            getInstance(StreamCrypter.class),
            CacheErrorReporter.getInstance(this));

    // The collaborators are the same as for ImageMediaCache, except for the disk layer: here it is
    // the encrypted cache built above rather than CompositeFileCache.
    return new ConfiguredImageMediaCache(
        TimeModule.SystemClockProvider.getInstance(this),
        getInstance(CacheAnalyticsLogger.class),
        AnalyticsCounters.getInstance(this),
        getInstance(FbErrorReporter.class),
        config,
        getInstance(AnalyticsLogger.class),
        CacheMemoryManager.getInstance(this),
        getProvider(TriState.class, IsAccessPatternLoggingEnabled.class),
        cache,
        (CacheSerializer) ImageCacheDecoder.getInstance(this),
        CacheErrorReporter.getInstance(this));
  }
}
