/*
 * Concrete ImageMediaCache that takes every collaborator already built and hands each one to the
 * parent constructor, adding no state or behavior of its own. Entry sizing and the disk config
 * rules therefore come entirely from ImageMediaCache. The file cache may be null, as its
 * annotation marks, and is passed on as given.
 */
package com.facebook.ui.images.cache;

import com.facebook.analytics.cache.CacheStatsTracker;
import com.facebook.analytics.cache.IsAccessPatternLoggingEnabled;
import com.facebook.analytics.logger.AnalyticsLogger;
import com.facebook.analytics.logging.CacheLogger;
import com.facebook.cache.FileCache;
import com.facebook.common.errorreporting.ErrorReporter;
import com.facebook.common.fetch.FetchResult;
import com.facebook.common.time.Clock;
import com.facebook.common.util.TriState;
import com.facebook.ui.media.cache.CacheErrorReporter;
import com.facebook.ui.media.cache.CacheSerializer;
import com.facebook.ui.media.cache.DiskCacheConfig;
import com.facebook.ui.media.cache.ResourceCache;

import javax.annotation.Nullable;
import javax.inject.Provider;

public class ConfiguredImageMediaCache extends ImageMediaCache {
  public ConfiguredImageMediaCache(
      Clock systemClock,
      CacheStatsTracker cacheStatsTracker,
      CacheLogger cacheLogger,
      ErrorReporter errorReporter,
      DiskCacheConfig diskCacheParams,
      AnalyticsLogger analyticsLogger,
      @Nullable FileCache fileCache,
      @IsAccessPatternLoggingEnabled Provider<TriState> accessPatternLoggingEnabled,
      ResourceCache<ImageRequest, ? extends FetchResult> resourceCache,
      CacheSerializer<ImageRequest, CachedImage, FetchResult> serializer,
      CacheErrorReporter dataErrorReporter) {
    // Argument order mirrors the parent constructor one for one. The two reporters have distinct
    // types, ErrorReporter and CacheErrorReporter, so swapping them fails to compile, but
    // reordering parameters of the same type would compile silently.
    super(systemClock, cacheStatsTracker, cacheLogger, errorReporter, diskCacheParams,
        analyticsLogger, fileCache, accessPatternLoggingEnabled, resourceCache, serializer,
        dataErrorReporter);
  }
}
