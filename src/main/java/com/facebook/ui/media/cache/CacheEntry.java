package com.facebook.ui.media.cache;

/** One stored entry of a disk cache. */
public interface CacheEntry {

  long getSize();

  /** Last access time (the LRU file's modification time). */
  long getTimestamp();
}
