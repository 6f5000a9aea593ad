/*
 * Represents one content file as a cache entry whose size and last-access time are read from disk
 * lazily. The timestamp comes from the sibling LRU file, which is created if it is missing. Each
 * value is cached after its first read, so this object does not see later changes on disk.
 */
package com.facebook.ui.media.cache;

import com.facebook.debug.log.DebugLog;

import java.io.File;
import java.io.IOException;

final class DiskFileEntry implements CacheEntry {
  final DiskStorageCache owner;
  final File file;
  private long cachedTimestamp;
  private long cachedSize;
  private File cachedLruFile;

  DiskFileEntry(DiskStorageCache owner, File file) {
    this.owner = owner;
    this.file = file;
    // -1 marks a value as not yet read; any real result, including 0, stops further disk reads.
    this.cachedSize = -1;
    this.cachedTimestamp = -1;
  }

  @Override
  public final long getTimestamp() {
    if (cachedTimestamp < 0) {
      ensureLruFile();
      // If the LRU file still does not exist, lastModified returns 0, and 0 is cached as the
      // timestamp.
      cachedTimestamp = getLruFile().lastModified();
    }
    return cachedTimestamp;
  }

  public final File getFile() {
    return file;
  }

  @Override
  public final long getSize() {
    if (cachedSize < 0) {
      cachedSize = file.length();
    }
    return cachedSize;
  }

  public final File getLruFile() {
    if (cachedLruFile == null) {
      cachedLruFile = lruFileFor(file);
    }
    return cachedLruFile;
  }

  private static File lruFileFor(File sourceFile) {
    CacheFileName fileName = CacheFileName.parse(sourceFile);
    // The LRU file is looked up in the same directory as the content file, under the same key.
    return new CacheFileName(FileType.LRU, fileName.key).resolveIn(sourceFile.getParentFile());
  }

  private void ensureLruFile() {
    if (!getLruFile().exists()) {
      try {
        getLruFile().createNewFile();
      } catch (IOException e) {
        owner.eventListener.report(
            CacheErrorCategory.WRITE_CREATE_LRUFILE, DiskStorageCache.TAG, "ensureLruFile", e);
        DebugLog.warn(DiskStorageCache.TAG, "IOException creating lru file", e);
      }
    }
  }
}
