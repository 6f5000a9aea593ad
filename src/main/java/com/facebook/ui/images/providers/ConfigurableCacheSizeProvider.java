package com.facebook.ui.images.providers;

import javax.inject.Provider;

/**
 * A configurable file cache size provider that allows an experimental value to override the
 * default value based on an ExperimentalImageCacheSize flag.  Flag values that are outside of
 * the reasonable range are ignored.
 *
 */
public final class ConfigurableCacheSizeProvider implements Provider<Long> {
  
  /**
   * Null means the override has not been read yet, and -1 means it was not in range. Volatile
   * makes a resolved value visible to other threads.
   */
  private volatile Long cachedSize = null;
  
  private final Provider<Boolean> isLargeCacheEnabled;
  private final Provider<Integer> sizeOverride;
 
  @Override public final Long get() {
    return resolveCacheSize();
  }
  
  public ConfigurableCacheSizeProvider(
      Provider<Boolean> isLargeCacheEnabled,
      Provider<Integer> sizeOverride) {
    this.isLargeCacheEnabled = isLargeCacheEnabled;
    this.sizeOverride = sizeOverride;
  }

  private Long resolveCacheSize() {
    // The override is read only once. Later changes to ExperimentalImageCacheSize are ignored, but
    // the large-cache flag is read on every call.
    if (cachedSize == null) {
      Integer size = sizeOverride.get();
      // Only 1 to 120 counts as an override, in MB. For example, 50 gives 52,428,800 bytes. Long
      // arithmetic keeps 120 (125,829,120) from overflowing.
      if (size != null && size > 0 && size <= 120) {
        cachedSize = 1024L * 1024L * size;
      } else {
        cachedSize = -1L; 
      }
    }
    // With no valid override, the size is 60 MB if the large flag is set, otherwise 30 MB.
    return (cachedSize > 0) ? cachedSize : (isLargeCacheEnabled.get() ? 60L * 1024L * 1024L
        : 30L * 1024L * 1024L);
  }
}
