/*
 * Carries out disk work for cache operations, following the layout of the owning DiskStorageCache.
 * A write goes to a temp file in the key's shard directory; commitFile renames it to the content
 * file and then writes the metadata into an LRU file beside it. Reads check the content file and
 * touch the LRU file, whose modification time is the entry's last-access time. Five CacheStats
 * trackers collect counts during one operation and are reset by the owner before each. Enumeration
 * and cleanup walk the tree with ContentFileCollector and DirectoryCleaner.
 */
package com.facebook.ui.media.cache;

import com.facebook.common.file.FileTree;
import com.facebook.debug.log.DebugLog;
import com.google.common.base.Preconditions;
import com.google.common.io.Files;

import lombok.SneakyThrows;

import java.io.File;
import java.io.IOException;
import java.util.Iterator;
import java.util.List;

/**
 * Disk storage manager internal interface, used by cache operations to interact with the disk
 */
final class DiskStorageInternal implements DiskStorageOperations {

  final DiskStorageCache owner;

  private CacheStats contentFileTracker;
  private CacheStats lruFileTracker;
  private CacheStats tempFileTracker;
  private CacheStats evictionTracker;
  private CacheStats removalTracker;

  public DiskStorageInternal(DiskStorageCache owner) {
    this.owner = owner;
    this.contentFileTracker = new CacheStats();
    this.lruFileTracker = new CacheStats();
    this.tempFileTracker = new CacheStats();
    this.evictionTracker = new CacheStats();
    this.removalTracker = new CacheStats();
  }

  public final void resetTrackers() {
    contentFileTracker.reset();
    lruFileTracker.reset();
    tempFileTracker.reset();
    evictionTracker.reset();
    removalTracker.reset();
  }

  @Override
  public final CacheStats getTempFileTracker() {
    return tempFileTracker;
  }

  @Override
  public final CacheStats getEvictionTracker() {
    return evictionTracker;
  }

  @Override
  public final CacheStats getRemovalTracker() {
    return removalTracker;
  }

  @Override
  public final CacheStats getLruFileTracker() {
    return lruFileTracker;
  }

  @Override
  public final File createTempFile(Object cacheKey) throws IOException {
    // Keys in this interface arrive as Object and are cast to MediaCacheKey; any other type throws
    // ClassCastException.
    return createFileForWriting((MediaCacheKey) cacheKey);
  }

  @Override
  public final File commitFile(Object cacheKey, File temp, byte[] metadata) {
    return commitWrittenFile((MediaCacheKey) cacheKey, temp, metadata);
  }

  @Override
  public final File getFileIfExists(Object cacheKey) {
    return getExistingFile((MediaCacheKey) cacheKey);
  }

  @Override
  public final byte[] getMetadata(Object cacheKey) throws IOException {
    return readMetadata((MediaCacheKey) cacheKey);
  }

  @Override
  public final boolean hasResource(Object cacheKey) {
    return checkResource((MediaCacheKey) cacheKey);
  }

  @Override
  public final void clearAll() {
    FileTree.deleteContents(owner.rootDirectory);
  }

  @Override
  public final void scheduleCleanup() {
    // Starts at the root rather than the version directory, so directories left by other versions
    // are cleaned too.
    FileTree.walkFileTree(owner.rootDirectory, new DirectoryCleaner(this));
  }

  @Override
  public final long removeEntry(CacheEntry e) {
    // Accepts only DiskFileEntry instances, such as those from getEntries; any other CacheEntry
    // type throws ClassCastException.
    DiskFileEntry entry = (DiskFileEntry) e;
    File file = entry.getFile();
    // A content file that is already gone frees nothing: its LRU file is still deleted and 0 is
    // returned.
    if (!file.exists()) {
      entry.getLruFile().delete();
      return 0;
    }

    // The length is read before the delete. On success it is returned and recorded; a failed
    // delete returns -1 and records the file on the temp tracker.
    long size = file.length();
    if (file.delete()) {
      entry.getLruFile().delete();
      getLruFileTracker().recordSize(size);
    } else {
      getTempFileTracker().recordFile(entry.file);
      size = -1;
    }
    return size;
  }

  @Override
  public final Iterator<CacheEntry> getEntries() {
    // The list is a snapshot of the current version directory taken now, so files added during
    // iteration are not seen.
    Iterator<File> fileIterator = collectContentFiles().iterator();
    return new EntryIterator(this, fileIterator);
  }

  private List<File> collectContentFiles() {
    ContentFileCollector collector = new ContentFileCollector(this);
    FileTree.walkFileTree(owner.versionDirectory, collector);
    return collector.getCollectedFiles();
  }

  private File createFileForWriting(MediaCacheKey key) throws IOException {
    CacheFileName name = CacheFileName.forKey(key, FileType.TEMP);
    // The temp file goes into the same shard directory as the final content file, so the rename in
    // commitFile stays within one directory.
    File tempDir = owner.directorySelector.getChildDirectory(owner.versionDirectory, name.key);
    // A failed mkdirs is only reported; the createTempFile below then fails on the missing
    // directory, and that IOException is what the caller sees.
    if (!tempDir.exists() && !tempDir.mkdirs()) {
      IOException ioe = new IOException(
          "Cannot create shard directory " + tempDir.getPath() + " for file "
              + key.getCacheKey());
      owner.eventListener.report(
          CacheErrorCategory.WRITE_CREATE_DIR,
          DiskStorageCache.TAG, "createFileForWriting",
          ioe);
    }

    File temp;
    try {
      temp = name.createTempFile(tempDir);
    } catch (IOException ioe) {
      owner.eventListener.report(
          CacheErrorCategory.WRITE_CREATE_TEMPFILE,
          DiskStorageCache.TAG,
          "createFileForWriting",
          ioe);
      throw ioe;
    }

    return temp;
  }

  @SneakyThrows
  private File commitWrittenFile(MediaCacheKey key, File temp, byte[] metadata) {
    File cacheFile = owner.getContentFile(key);
    if (!temp.renameTo(cacheFile)) {
      IOException ioe = new IOException(
          "Could not rename file to "
              + cacheFile.getAbsolutePath() + " for key " + key.getCacheKey());
      owner.eventListener.report(
          CacheErrorCategory.WRITE_RENAME_FILE,
          DiskStorageCache.TAG, "commitWrittenFile", ioe);

      // The temp file is removed after a failed rename so that it does not wait for cleanup; a
      // failed delete is only logged.
      if (temp.exists() && !temp.delete()) {
        DebugLog.error(DiskStorageCache.TAG, "Could not delete temp file " + temp);
      }
      throw ioe;
    }
    // Written after the rename, so the LRU file appears only once the content file exists; if this
    // throws, the content file is left without a partner and DirectoryCleaner later removes it.
    writeMetadata(key, metadata);
    return cacheFile;
  }

  private byte[] readMetadata(MediaCacheKey key) throws IOException {
    File file = owner.getLruFile(key);
    if (file == null) {
      return null;
    }

    try {
      // A missing LRU file makes this throw, and the IOException is reported before being
      // rethrown.
      return Files.toByteArray(file);
    } catch (IOException ioe) {
      owner.eventListener.report(
          CacheErrorCategory.GENERIC_IO, DiskStorageCache.TAG, "getMetadata", ioe);
      throw ioe;
    }
  }

  private boolean checkResource(MediaCacheKey key) {
    return checkAndTouch(key);
  }

  /**
   * Verify if there is an actual file for this resource and touch its lru file.
   */
  private boolean checkAndTouch(MediaCacheKey key) {
    boolean fileExists;
    try {
      // The LRU file is touched whether or not the content file exists; an LRU file created for a
      // missing key is later removed by DirectoryCleaner. A failed touch makes this return false
      // even when the content exists.
      fileExists = owner.getContentFile(key).exists();
      touchLruFile(key);
    } catch (IOException ioe) {
      fileExists = false;
    }
    return fileExists;
  }

  private void touchLruFile(MediaCacheKey key) throws IOException {
    File lruFile = owner.getLruFile(key);
    long clockNow = owner.clock.now();
    if (lruFile.exists()) {
      long accessTime = lruFile.lastModified();
      // Skips the write when the last touch is under 30 minutes (1,800,000 ms) old and not in the
      // future. With now at 10,000,000 and lastModified at 9,000,000, the gap of 1,000,000 is
      // inside the threshold; a lastModified ahead of now is reset to now.
      boolean withinThreshold = accessTime <= clockNow && clockNow - accessTime < 30 * 60 * 1000;
      if (withinThreshold) {
        return;
      }
      lruFile.setLastModified(clockNow);
    } else {
      // A missing LRU file is created empty, which also stamps it with the clock time.
      writeLruFile(lruFile, new byte[0]);
    }
  }

  @SneakyThrows
  private File getExistingFile(MediaCacheKey cacheKey) {
    File cacheFile = owner.getContentFile(cacheKey);
    if (cacheFile.exists()) {
      touchLruFile(cacheKey);
      return cacheFile;
    }
    return null;
  }

  private void writeMetadata(MediaCacheKey key, byte[] metadata) throws IOException {
    writeLruFile(owner.getLruFile(key), metadata);
  }

  /**
   * Writes  the metadata file for an existing cache entry.
   */
  private void writeLruFile(File file, byte[] metadata) throws IOException {
    // Null metadata throws NullPointerException before any file is written.
    Preconditions.checkNotNull(metadata);
    try {
      Files.write(metadata, file);
    } catch (IOException ioe) {
      owner.eventListener.report(
          CacheErrorCategory.WRITE_UPDATE_LRUFILE, DiskStorageCache.TAG, "createLru", ioe);
      throw ioe;
    }
    // The injected clock sets the time, so the LRU timestamp that DiskFileEntry reads and that
    // touchLruFile compares follows the cache clock.
    file.setLastModified(owner.clock.now());
  }

}
