/*
 * Picks the base image cache size in bytes from one flag, read on every get: 31,457,280 (30 MB)
 * when true, else 15,728,640 (15 MB).
 */
package com.facebook.ui.images.providers;

import javax.inject.Provider;

final class LargeCacheSizeProvider implements Provider<Long> {
  private final Provider<Boolean> isLargeCacheEnabled;

  LargeCacheSizeProvider(Provider<Boolean> isLargeCacheEnabled) {
    this.isLargeCacheEnabled = isLargeCacheEnabled;  
  }

  @Override
  public final Long get() {
    return resolveCacheSize();
  }

  private Long resolveCacheSize() {
    return isLargeCacheEnabled.get() ? 30L * 1024L * 1024L: 15L * 1024L * 1024L;
  }
}
