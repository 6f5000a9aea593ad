package com.facebook.ui.media.cache;

import com.facebook.common.util.TriState;

import javax.annotation.Nullable;
import javax.inject.Provider;

/**
 * Size and error settings of one disk cache: below {@code lowSpaceThreshold} free bytes on its
 * volume (-1: never) the cache keeps to the low-space size, otherwise to the normal size; entries
 * older than the expiration (seconds, -1 or no provider: never) are dropped when it is trimmed.
 */
public final class CacheConfig {
  private final long lowSpaceThreshold;
  private final Provider<Long> lowSpaceMaxSize;
  private final Provider<Long> maxSize;
  private final Provider<TriState> shouldWtfOnWriteError;
  @Nullable private final Provider<Integer> expirationSeconds;

  public CacheConfig(
      long lowSpaceThreshold,
      Provider<Long> lowSpaceMaxSize,
      Provider<Long> maxSize,
      Provider<TriState> shouldWtfOnWriteError,
      @Nullable Provider<Integer> expirationSeconds) {
    this.lowSpaceThreshold = lowSpaceThreshold;
    this.lowSpaceMaxSize = lowSpaceMaxSize;
    this.maxSize = maxSize;
    this.shouldWtfOnWriteError = shouldWtfOnWriteError;
    this.expirationSeconds = expirationSeconds;
  }

  /** The size limit in bytes for a cache whose volume has {@code freeBytes} left. */
  public final long getMaxSize(long freeBytes) {
    if (lowSpaceThreshold >= 0 && freeBytes < lowSpaceThreshold) {
      return lowSpaceMaxSize.get();
    }
    return maxSize.get();
  }

  /** The age in milliseconds after which entries expire, or -1 if they never do. */
  public final long getExpirationMillis() {
    Integer seconds = expirationSeconds == null ? null : expirationSeconds.get();
    return (seconds == null || seconds < 0) ? -1 : seconds * 1000L;
  }

  public final Provider<TriState> getShouldWtfOnWriteError() {
    return shouldWtfOnWriteError;
  }
}
