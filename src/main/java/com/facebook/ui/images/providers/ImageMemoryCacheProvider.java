/*
 * Builds the image media cache anew on each get. Its parameters come from
 * ImageMediaCache.createParams, and its disk layer is the shared CompositeFileCache; the clock,
 * analytics, memory manager and error reporters are injected. The module binds it as a singleton
 * and adds it to the cache cleaner, periodic reporter and auth component sets.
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
import com.facebook.inject.AbstractProvider;
import com.facebook.prefs.shared.FbSharedPreferences;
import com.facebook.ui.images.base.ImageCacheReportingPrefix;
import com.facebook.ui.images.cache.ImageCacheDecoder;
import com.facebook.ui.images.cache.ImageMediaCache;
import com.facebook.ui.images.cache.IntermediateCacheRatio;
import com.facebook.ui.images.cache.IsRefreshAfterWriteEnabled;
import com.facebook.ui.media.cache.CacheErrorReporter;
import com.facebook.ui.media.cache.CacheSerializer;
import com.facebook.ui.media.cache.CompositeFileCache;
import com.facebook.ui.media.cache.DiskCacheConfig;

/**
 * Provides the image media cache.
 *
 */
final class ImageMemoryCacheProvider extends AbstractProvider {

  ImageMemoryCacheProvider() {

  }

  @Override
  public final ImageMediaCache get() {
    return createMemoryCache();
  }

  private ImageMediaCache createMemoryCache() {
    // getMemoryClass gives the app's approximate per-process heap budget in megabytes, which is
    // passed to createParams along with the other tuning inputs.
    ActivityManager activityManager = getApplicationInjector().getInstance(ActivityManager.class);
    // The reporting name is the bound prefix plus _image, so the default prefix gives
    // default_image. The two flags are passed as providers, not as resolved values.
    DiskCacheConfig config =
        ImageMediaCache.createParams(
            "image",
            getInstance(String.class, ImageCacheReportingPrefix.class) + "_image",
            activityManager.getMemoryClass(),
            getInstance(FbSharedPreferences.class),
            getProvider(Boolean.class, IsRefreshAfterWriteEnabled.class),
            getProvider(Integer.class, IntermediateCacheRatio.class));
    // The thumbnail cache builds its own encrypted switching file cache, whereas this one takes
    // CompositeFileCache as its disk layer. The decoder is cast to CacheSerializer.
    return new ImageMediaCache(
        TimeModule.SystemClockProvider.getInstance(this),
        getInstance(CacheAnalyticsLogger.class),
        AnalyticsCounters.getInstance(this),
        getInstance(FbErrorReporter.class),
        config,
        getInstance(AnalyticsLogger.class),
        CacheMemoryManager.getInstance(this),
        getProvider(TriState.class, IsAccessPatternLoggingEnabled.class),
        CompositeFileCache.getInstance(this),
        (CacheSerializer) ImageCacheDecoder.getInstance(this),
        CacheErrorReporter.getInstance(this));
  }
}
