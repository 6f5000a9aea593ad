/*
 * Stores cache entries as files under the cache's root directory. Each key maps to a content file
 * plus a companion lru file, whose modification time marks last use and whose bytes hold the
 * entry's metadata. A write starts with a temp file from createTempFile, and commitFile then
 * renames it onto the content file and writes the lru file, so commit must follow the filling of
 * the temp file. Lookups touch the lru file; eviction walks the FileCacheEntry objects from
 * getEntries and deletes them through evictEntry, counting sizes in the CacheStats fields.
 */
package com.facebook.ui.media.cache;

import com.facebook.common.time.SystemClock;
import com.google.common.base.Preconditions;
import com.google.common.io.Files;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.Iterator;

/**
 * File-backed storage under the cache root directory. Every key must be a MediaCacheKey, or the casts
 * throw ClassCastException.
 */
final class DiskStorageEvictor implements DiskStorageOperations {
  
  final SimpleDiskCache cache;

  private CacheStats tempStats;
  CacheStats contentStats;
  CacheStats lruStats;
  
  private CacheStats evictedStats;
  private CacheStats directoryStats;
  
  /**
   * Feeds eviction results into contentStats (bytes freed) and lruStats (files that could not be
   * deleted).
   */
  private CacheEvictionListener evictionListener;

  @Override
  public final File getFileIfExists(Object key) {
    try {
      return getExistingFile((MediaCacheKey) key);
    } catch (IOException ioe) {
      throw rethrow(ioe);
    }
  }

  @Override
  public final File commitFile(Object key, File tmpFile, byte[] basicMetaData) {
    try {
      return commitWrittenFile((MediaCacheKey) key, tmpFile, basicMetaData);
    } catch (IOException ioe) {
      throw rethrow(ioe);
    }
  }

  @Override
  public final byte[] getMetadata(Object key) throws IOException {
    return readMetadata((MediaCacheKey) key);
  }

  @Override
  public final boolean hasResource(Object key) {
    return containsKey((MediaCacheKey) key);
  }

  @Override
  public final File createTempFile(Object key) throws IOException {
    return createTempFile((MediaCacheKey) key);
  }

  public DiskStorageEvictor(SimpleDiskCache cache) {
    this.cache = cache;
    
    this.evictionListener = new EvictionListenerAdapter(this);
    
    this.tempStats = new CacheStats();
    this.contentStats = new CacheStats();
    this.lruStats = new CacheStats();
    
    this.evictedStats = new CacheStats();
    this.directoryStats = new CacheStats();
  }

  public final void resetStats() {
    tempStats.reset();
    contentStats.reset();
    lruStats.reset();
    
    evictedStats.reset();
    directoryStats.reset();
  }
  
  @Override
  public final CacheStats getTempFileTracker() {
    // Returns lruStats, which EvictionListenerAdapter fills with files whose deletion failed.
    return lruStats;
  }

  @Override
  public final CacheStats getEvictionTracker() {
    return evictedStats;
  }

  @Override
  public final CacheStats getLruFileTracker() {
    // Returns contentStats, which holds the byte counts of successful evictions.
    return contentStats;
  }

  @Override
  public final CacheStats getRemovalTracker() {
    // Returns directoryStats, which gets one zero-size record per directory that scheduleCleanup
    // deletes.
    return directoryStats;
  }

  @Override
  public final void scheduleCleanup() {
    // Deletes every entry that the cache's directoryFilter accepts directly under the root,
    // recursing into accepted directories.
    deleteFiles(listContentFiles());
  }

  @Override
  public final long removeEntry(CacheEntry entry) {
    return evictEntry((FileCacheEntry) entry, evictionListener);
  }

  @Override
  public final Iterator<CacheEntry> getEntries() {
    // The entries are the root's files accepted by the cache's contentFilter, listed once when the
    // iterator is created.
    return new CacheEntryIterator(this, Arrays.asList(listTempFiles()).iterator());
  }

  private File createTempFile(MediaCacheKey key) throws IOException {
    String keyFileName = SimpleDiskCache.hashKey(key);

    try {
      // Recreates the root in case it was removed; the mkdirs result is ignored because
      // createTempFile throws an IOException if the directory is still missing.
      cache.rootDirectory.mkdirs();
      File resultFile =
          File.createTempFile(keyFileName + ".", cache.tempSuffix, cache.rootDirectory);
      return resultFile;

    } catch (IOException ioe) {

      cache.eventListener.report(CacheErrorCategory.WRITE_CREATE_TEMPFILE, SimpleDiskCache.TAG,
          "createFileForWriting", ioe);
      throw ioe;
    }
  }

  private File commitWrittenFile(MediaCacheKey key, File tmpFile, byte[] basicMetaData)
      throws IOException {
    File lastFile = cache.getContentFile(key);
    // Renaming moves the finished temp file onto the key's content file. A failed rename reports
    // the error, removes the temp file if possible and throws, and no lru file is written.
    if (!tmpFile.renameTo(lastFile)) {
      IOException failure = new IOException(
          "Could not rename file to " + lastFile.getAbsolutePath() + " for key " + key.getCacheKey());

      cache.eventListener.report(
          CacheErrorCategory.WRITE_RENAME_FILE,
          SimpleDiskCache.TAG,
          "commitWrittenFile",
          failure);
      if (tmpFile.exists() && !tmpFile.delete()) {
        DebugLogHolder.error(tmpFile);
      }
      throw failure;
    }

    // The lru file is written only after the content file is in place; it carries the metadata
    // that getMetadata reads back.
    writeLruFile(key, basicMetaData);

    return lastFile;
  }

  private void deleteFiles(File[] files) {
    for (File f : files) {
      
      // directories are counted in the stats and their contents deleted first
      if (f.isDirectory()) {
        evictedStats.recordSize((long) 0);
        directoryStats.recordSize((long) 0);
        deleteFiles(f.listFiles());
      } else {
        evictedStats.recordFile(f);
      }
      f.delete();
    }
  }

  private File getExistingFile(MediaCacheKey key) throws IOException {
    File f = cache.getContentFile(key);
    if (f.exists()) {
      touchLruFile(key);
      return f;
    }

    return null;
  }

  private byte[] readMetadata(MediaCacheKey key) throws IOException {
    File f = cache.getLruFile(key);
    if (f == null) {
      return null;
    } else {
      try {
        return Files.toByteArray(f);
      } catch (IOException ioe) {
        cache.eventListener.report(CacheErrorCategory.GENERIC_IO, SimpleDiskCache.TAG,
            "getMetadata", ioe);
        throw ioe;
      }
    }
  }

  private boolean containsKey(MediaCacheKey key) {
    return find(key);
  }


  private void touchLruFile(MediaCacheKey key) throws IOException {
    File lruFile = cache.getLruFile(key);
    long now = cache.clock.now();
    if (lruFile.exists()) {
      long modTime = lruFile.lastModified();
      // only update the timestamp if it was not touched within the last 30 minutes
      boolean condition = (modTime <= now && now - modTime < 1800000L);
      // Example with the 30-minute window: a file modified 10 minutes ago keeps its time, while
      // one modified 40 minutes ago, or stamped later than now, is reset to now. This avoids a
      // timestamp write on every read of a popular entry.
      if (!condition) {
        lruFile.setLastModified(now);
      }
    } else {
      // write a blank lru file
      createLru(lruFile, new byte[0]);
    }
  }

  private void writeLruFile(MediaCacheKey key, byte[] lruFileBytes) throws IOException {
    File lruCacheId = cache.getLruFile(key);
    createLru(lruCacheId, lruFileBytes);
  }

  private void createLru(File lruCacheId, byte[] lruFileBytes) throws IOException {
    Preconditions.checkNotNull(lruFileBytes);
    try {
      Files.write(lruFileBytes, lruCacheId);
    } catch (IOException ioe) {
      cache.eventListener.report(CacheErrorCategory.WRITE_UPDATE_LRUFILE, SimpleDiskCache.TAG,
          "createLru", ioe);
      throw ioe;
    }

    // the timestamp is set explicitly unless the system clock is in use
    if (!(cache.clock instanceof SystemClock)) {
      // Setting the time from cache.clock keeps the lru ordering consistent with a clock other
      // than the system clock.
      lruCacheId.setLastModified(cache.clock.now());
    }
  }

  @Override
  public final void clearAll() {
    File[] cacheFiles = SimpleDiskCache.nullToEmptyArray(cache.rootDirectory.listFiles());
    for (File f : cacheFiles) {
      f.delete();
    }
  }

  private boolean find(MediaCacheKey key) {
    File cacheFile;

    try {
      cacheFile = cache.getContentFile(key);
      // Existence is read before touching, and touchLruFile creates a blank lru file even for a
      // missing entry. Any IOException from touching makes the result false, even if the content
      // file exists.
      boolean exists = cacheFile.exists();
      touchLruFile(key);
      return exists;
    } catch (IOException ioe) {
      return false;
    }
  }

  private File[] listContentFiles() {
    // if the directory doesn't exist, return empty list
    File[] cacheFiles = SimpleDiskCache.nullToEmptyArray(cache.rootDirectory.listFiles(cache.directoryFilter));
    return cacheFiles;
  }
  
  private File[] listTempFiles() {
    // if the directory doesn't exist, return empty list
    File[] tmpFiles = SimpleDiskCache.nullToEmptyArray(this.cache.rootDirectory.listFiles(this.cache.contentFilter));
    return tmpFiles;
  }

  
  private static long evictEntry(FileCacheEntry entry, CacheEvictionListener evictionListener) {
    File cacheFile = entry.getCacheFile();
    // Returns 0 when the content file is already gone and -1 when it cannot be deleted; otherwise
    // it returns the file's length, which is read before the delete.
    if (!cacheFile.exists()) {
      // the content file is already gone, only its lru file is removed
      entry.getLruFile().delete();
      return 0;
    }

    long entrySize = cacheFile.length();
    if (!cacheFile.delete()) {
      evictionListener.onFileEvicted(entry.getLruFile());
      return -1;
    }

    // successful eviction
    entry.getLruFile().delete();   // if no entry, no-op
    evictionListener.onBytesEvicted(entrySize);

    return entrySize;
  }

  // Rethrows a checked exception without declaring it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    // T is inferred as an unchecked type at the call site and the cast is erased, so the original
    // IOException propagates unchanged. The RuntimeException return type only lets callers write
    // throw rethrow(e).
    throw (T) thrown;
  }

  private static final class DebugLogHolder {
    static void error(File tmpFile) {
      com.facebook.debug.log.DebugLog.error(
          SimpleDiskCache.TAG,
          "Could not delete temp file " + tmpFile);
    }
  }
}
