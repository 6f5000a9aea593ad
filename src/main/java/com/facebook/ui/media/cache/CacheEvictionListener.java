package com.facebook.ui.media.cache;

import java.io.File;

/**
 * A cache eviction listener, allows reporting of cache eviction.
 */
public interface CacheEvictionListener {
  /**
   * Given the byte count freed by deleting a content file.
   */
  void onBytesEvicted(long size);
  /**
   * Given the lru file whose content file could not be deleted.
   */
  void onFileEvicted(File lruFile);
}
