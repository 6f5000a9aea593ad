package com.facebook.ui.images.cache;

import com.facebook.common.storage.StorageInfo;
import com.facebook.common.storage.StorageType;

import javax.inject.Provider;

/**
 * Returns a cache size of half the external storage space, capped to
 * {@value #MAX_CACHE_SIZE_BYTES}.
 */
public final class CacheSizeProvider implements Provider<Long> {

  /**
   * 25 << 22 = 25 * 4,194,304 = 104,857,600 bytes.
   */
  private static final long MAX_CACHE_SIZE_BYTES = 25 << 22; // 100 MB

  private final StorageInfo storageInfo;

  public CacheSizeProvider(StorageInfo storageInfo) {
    this.storageInfo = storageInfo;
  }

  @Override
  public Long get() {
    return getCacheSizeBytes();
  }

  /**
   * Example: 60 MB free gives 30 MB, 1 GB free gives the cap, and no free space gives 0.
   */
  private Long getCacheSizeBytes() {
    final long size = storageInfo.getAvailableSpace(StorageType.EXTERNAL) / 2;
    return Math.min(size, MAX_CACHE_SIZE_BYTES);
  }
}
