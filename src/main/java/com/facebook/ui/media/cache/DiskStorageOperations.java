package com.facebook.ui.media.cache;

import java.io.File;
import java.io.IOException;
import java.util.Iterator;

/**
 * The file operations a disk store offers to a cache operation. Keys are MediaCacheKey instances. The
 * trackers count what the current operation did.
 */
public interface DiskStorageOperations {

  /** Files that could not be deleted while evicting. */
  CacheStats getTempFileTracker();

  /** Files deleted by the cleanup walk. */
  CacheStats getEvictionTracker();

  /** Directories removed by the cleanup walk. */
  CacheStats getRemovalTracker();

  /** Bytes freed by evicting entries. */
  CacheStats getLruFileTracker();

  File createTempFile(Object cacheKey) throws IOException;

  /** Moves a written temp file into place and stores its side bytes; returns the content file. */
  File commitFile(Object cacheKey, File temp, byte[] metadata);

  /** The content file of a key, or null on a miss. */
  File getFileIfExists(Object cacheKey);

  byte[] getMetadata(Object cacheKey) throws IOException;

  boolean hasResource(Object cacheKey);

  void clearAll();

  /** Deletes stale and unrecognised files. */
  void scheduleCleanup();

  /** Deletes an entry; returns the bytes freed, or -1 if it could not be deleted. */
  long removeEntry(CacheEntry entry);

  Iterator<CacheEntry> getEntries();
}
