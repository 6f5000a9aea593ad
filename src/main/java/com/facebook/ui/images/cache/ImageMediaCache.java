/*
 * Image-specific media cache that passes every collaborator unchanged to MediaCacheCleaner and
 * supplies the one piece that needs knowledge of the values: an entry's size, which is the
 * CachedImage's own in-memory byte count. createParams builds the DiskCacheConfig a cache like
 * this is constructed with. It scales the default limit with the device memory class and keys a
 * size-override pref by directory name. The class keeps no mutable fields of its own.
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
import com.facebook.prefs.shared.BooleanPref;
import com.facebook.prefs.shared.FbSharedPreferences;
import com.facebook.prefs.shared.PrefKey;
import com.facebook.prefs.shared.SharedPrefKeys;
import com.facebook.ui.media.cache.CacheErrorReporter;
import com.facebook.ui.media.cache.CacheSerializer;
import com.facebook.ui.media.cache.DiskCacheConfig;
import com.facebook.ui.media.cache.MediaCacheCleaner;
import com.facebook.ui.media.cache.ResourceCache;
import com.google.common.annotations.VisibleForTesting;

import javax.annotation.Nullable;
import javax.annotation.concurrent.ThreadSafe;
import javax.inject.Provider;

/**
 * Media cache holding {@link CachedImage} values for {@link ImageRequest} keys. The size of an
 * entry is the in-memory size of its image.
 */
@ThreadSafe
public class ImageMediaCache extends MediaCacheCleaner {
  /** Boolean prefs, one per cache directory, that turn on the memory size override. */
  private static final PrefKey SIZE_OVERRIDE_PREFS =
      SharedPrefKeys.ROOT.extend("media_cache/size_override/");

  /**
   * Constructor for the ImageMediaCache that accepts an externally configured parameter object.
   */
  public ImageMediaCache(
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
    super(
        systemClock,
        cacheStatsTracker,
        cacheLogger,
        errorReporter,
        diskCacheParams,
        analyticsLogger,
        fileCache,
        accessPatternLoggingEnabled,
        resourceCache,
        serializer,
        dataErrorReporter);
  }

  @Override
  protected final int getValueSize(Object value) {
    // Every stored value must be a CachedImage, or the cast throws ClassCastException. A 200 by
    // 100 bitmap entry counts as 80,000 bytes.
    return getEntrySize((CachedImage) value);
  }

  private static int getEntrySize(CachedImage value) {
    return value.getSizeInBytes();
  }

  /**
   * Builds the disk cache config, with a default size limit that depends on the memory class.
   */
  @VisibleForTesting
  public static DiskCacheConfig createParams(
      String directoryName,
      String versionLabel,
      int maxMemoryClass,
      FbSharedPreferences prefs,
      Provider<Boolean> enabledProvider,
      Provider<Integer> sizeOverrideProvider) {

    // Worked values: memory class 128 gives 32 MB (128 / 4 = 32, times 1 MB) and 64 gives 16 MB.
    // Integer division drops any remainder, so 70 gives 17 MB. Any class from 32 to 63 gives 4 MB,
    // such as 48, and anything below 32 gives 2 MB, such as 24.
    int defaultSizeLimit;
    if (maxMemoryClass >= 64) {
      defaultSizeLimit = (maxMemoryClass / 4) * 1024 * 1024;
    } else if (maxMemoryClass >= 32) {
      defaultSizeLimit = 4 * 1024 * 1024;
    } else {
      defaultSizeLimit = 2 * 1024 * 1024;
    }
    // The low-disk-space limit sits 1 MB below the default from memory class 32 upward and 512 KB
    // below it otherwise. So 32 MB becomes 31 MB, 4 MB becomes 3 MB, and 2 MB becomes 1,572,864
    // bytes.
    int lowDiskSpaceLimit;
    if (maxMemoryClass >= 32) {
      lowDiskSpaceLimit = defaultSizeLimit - (1024 * 1024);
    } else {
      lowDiskSpaceLimit = defaultSizeLimit - (512 * 1024);
    }
    // Each directory gets its own override pref, SIZE_OVERRIDE_PREFS extended by the directory
    // name and defaulting to false. Caches with different directory names therefore toggle their
    // overrides independently, while caches sharing a name share one pref.
    return new DiskCacheConfig()
        .setDirectoryName(directoryName)
        .setVersionLabel(versionLabel)
        .setEnabled(true)
        .setDefaultSizeLimit(defaultSizeLimit)
        .setLowDiskSpaceLimit(lowDiskSpaceLimit)
        .setMaxSizeLimit(100)
        .setLowSizeLimit(80)
        .setPrefs(new BooleanPref(prefs, SIZE_OVERRIDE_PREFS.extend(directoryName), false))
        .setEnabledSupplier(enabledProvider)
        .setPrefsSizeLimitSupplier(sizeOverrideProvider);
  }
}
