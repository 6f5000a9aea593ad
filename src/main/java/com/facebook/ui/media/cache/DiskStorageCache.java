/*
 * Manages a versioned, sharded cache directory in which files live under
 * root/<prefix>.<version>/<shard>/, with the shard chosen from the hashed key by
 * DefaultDirectorySelector. The constructor prepares the version directory. runOperation
 * serializes operations on one lock and hands each one the shared DiskStorageInternal. The helpers
 * map keys to content and LRU paths and check parsed names against the same layout.
 */
package com.facebook.ui.media.cache;

import com.facebook.common.errorreporting.ErrorReporter;
import com.facebook.common.file.FileTree;
import com.facebook.common.time.Clock;
import com.google.common.annotations.VisibleForTesting;

import java.io.File;
import java.io.IOException;

/**
 * Generic disk storage manager that implements most of the disk-cache functionalities.
 */
public class DiskStorageCache<KeyT extends MediaCacheKey> implements DiskStorage<KeyT> {
  static final Class<?> TAG = DiskStorageCache.class;
  Clock clock;
  File rootDirectory;
  File versionDirectory;
  DirectorySelector directorySelector;
  final CacheErrorReporter eventListener;
  /**
   * Guards storageInternal, whose trackers are shared and reset for each operation.
   */
  private Object lock = new Object();
  private ErrorReporter errorReporter;
  private DiskStorageInternal storageInternal = new DiskStorageInternal(this);

  public DiskStorageCache(
      Clock clock,
      File rootDirectory,
      int version,
      ErrorReporter errorReporter,
      CacheErrorReporter eventListener) {
    this.clock = clock;
    this.errorReporter = errorReporter;
    this.rootDirectory = rootDirectory;
    this.directorySelector = new DefaultDirectorySelector();
    // With the prefix "ols100" and version 2, this is root/ols100.2.
    this.versionDirectory = new File(
        this.rootDirectory,
        directorySelector.getPrefix() + "." + version);
    this.eventListener = eventListener;
    ensureVersionDirectory();
  }

  private void ensureVersionDirectory() {
    // Does nothing when the root is missing or this version's directory already exists; the root
    // goes to FileTree.deleteRecursively only when it exists without the current version
    // directory.
    if (!rootDirectory.exists() || versionDirectory.exists()) {
      return;
    }

    FileTree.deleteRecursively(rootDirectory);

    // A failed mkdirs is reported but not thrown, so construction still succeeds.
    if (!this.versionDirectory.mkdirs()) {
      errorReporter.report(
          TAG.getName(),
          "version directory could not be created: " + versionDirectory);
    }
  }

  @Override
  public final <T> T runOperation(CacheOperation<KeyT, T> operation) throws IOException {
    synchronized (lock) {
      // Resetting first makes the tracker counts cover only this operation.
      storageInternal.resetTrackers();
      return operation.execute(storageInternal);
    }
  }

  @VisibleForTesting
  final File getContentFile(KeyT key) {
    return getFileForType(key, FileType.CONTENT);
  }

  @VisibleForTesting
  final File getLruFile(KeyT key) {
    return getFileForType(key, FileType.LRU);
  }

  private File getFileForType(KeyT key, FileType type) {
    CacheFileName fileName = CacheFileName.forKey(key, type);
    return fileName.resolveIn(directorySelector.getChildDirectory(this.versionDirectory,
        fileName.key));
  }

  // Verifies whether a file parsed with {@link CacheFileName#parse(File)} belongs under the
  // expected subdirectory of the version directory based on its key.
  CacheFileName parseFileName(File file) {
    CacheFileName fileName = CacheFileName.parse(file);
    // A validly named file in the wrong directory, for example directly in the version directory,
    // returns null; DirectoryCleaner then deletes it and ContentFileCollector skips it.
    if (fileName != null &&
        directorySelector.getChildDirectory(this.versionDirectory, fileName.key).equals(
            file.getParentFile())) {
      return fileName;
    }

    return null;
  }
}
