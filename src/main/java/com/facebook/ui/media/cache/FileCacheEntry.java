/*
 * Describes one cache file for eviction. It lazily reads and then caches the file's size and its
 * last-use time, which comes from the companion lru file that the cache names.
 */
package com.facebook.ui.media.cache;

import com.facebook.debug.log.DebugLog;

import java.io.File;
import java.io.IOException;

public final class FileCacheEntry implements CacheEntry {

  final SimpleDiskCache cache;
  
  private final File cacheFile;
  private File lruFile;

  private long size;          // -1 if not yet read
  private long lastModified;  // -1 if not yet read

  FileCacheEntry(SimpleDiskCache cache, File cacheFile) {
    this.cache = cache;
    this.cacheFile = cacheFile;

    this.size = -1;
    this.lastModified = -1;
  }


  @Override
  public final long getTimestamp() {
    // The lru file is created first when it is missing, so the entry gets a fresh time instead of
    // the 0 that lastModified returns for a missing file.
    if (lastModified < 0) {
      ensureLruFile();
      lastModified = getLruFile().lastModified();
    }
    
    return lastModified;
  }
  
  private void ensureLruFile() {
    File f = getLruFile();
    if (!f.exists()) {
      try {
        getLruFile().createNewFile();
      } catch (IOException ioe) {
        cache.eventListener.report(CacheErrorCategory.WRITE_CREATE_LRUFILE, SimpleDiskCache.TAG, "ensureLruFile", ioe);
        DebugLog.warn(SimpleDiskCache.TAG, "IOException creating lru file", ioe);
      }
    }
  }

  public final File getCacheFile() {
    return cacheFile;
  }

  public final File getLruFile() {
    if (lruFile == null) {
      lruFile = cache.lruFileFor(cacheFile);
    }
    return lruFile;
  }

  @Override
  public final long getSize() {
    if (size < 0) {
      // A missing content file is cached as size 0, and neither value is read again after the
      // first call.
      size = cacheFile.exists() ? cacheFile.length() : 0;
    }

    return size;
  }
}
