/*
 * Keeps cache files flat in the root directory, each named by the hashed key plus a suffix that
 * carries the version, such as ".cnt3" for version 3. runOperation serializes operations on one
 * lock, resets the DiskStorageEvictor's stats and hands it to the operation. The filename filters
 * built in the constructor read this object's suffixes and clock.
 */
package com.facebook.ui.media.cache;

import com.facebook.common.time.Clock;
import com.facebook.common.util.SecureHashUtil;
import com.google.common.annotations.VisibleForTesting;
import com.google.common.base.Preconditions;

import java.io.File;
import java.io.FileFilter;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

public class SimpleDiskCache<KeyT extends MediaCacheKey> implements DiskStorage<KeyT> {
  final FilenameFilter contentFilter;
  final FilenameFilter lruFilter;
  final FileFilter tempFilter;
  final FileFilter directoryFilter;
  static final Class<?> TAG = SimpleDiskCache.class;
  private static final File[] EMPTY_FILES = new File[0];
  Clock clock;
  File rootDirectory;
  String contentSuffix;
  String lruSuffix;
  String tempSuffix;
  final CacheErrorReporter eventListener;
  private Object lock = new Object();
  private DiskStorageEvictor storageInternal = new DiskStorageEvictor(this);


  public SimpleDiskCache(
      Clock clock,
      File rootDirectory,
      int version,
      CacheErrorReporter eventListener) {
    this.clock = clock;
    this.rootDirectory = rootDirectory;
    // The version is part of every suffix, so files written under another version do not match
    // these filters.
    String prefix = String.valueOf(version);
    this.contentSuffix = ".cnt" + prefix;
    this.lruSuffix = ".lru" + prefix;
    this.tempSuffix = ".tmp" + prefix;
    this.contentFilter = new ContentFilenameFilter(this);
    this.lruFilter = new LruFilenameFilter(this);
    this.tempFilter = new TempFileFilter(this);
    this.directoryFilter = new StaleCacheFileFilter(this);
    this.eventListener = eventListener;
  }

  @Override public final <T> T runOperation(CacheOperation<KeyT, T> operation) throws IOException {
    synchronized (lock) {
      storageInternal.resetStats();
      return operation.execute(storageInternal);
    }
  }

  @VisibleForTesting
  final File getContentFile(KeyT key) {
    return buildFile(key, contentSuffix);
  }

  @VisibleForTesting
  final File getLruFile(KeyT key) {
    return buildFile(key, lruSuffix);
  }

  private File buildFile(KeyT key, String suffix) {
    // A hash h with version 3 gives root/h.cnt3 and root/h.lru3; this layout has no shard
    // subdirectories.
    return new File(rootDirectory, hashKey(key) + suffix);
  }


  static String hashKey(MediaCacheKey key) {
    try {
      // Every Java platform must support UTF-8, so this catch cannot trigger in practice.
      return SecureHashUtil.hashBytes(key.getCacheKey().getBytes("UTF-8"));
    } catch (UnsupportedEncodingException e) {
      // shouldn't happen
      throw new RuntimeException(e);
    }
  }

  File lruFileFor(File cacheFile) {
    String name = cacheFile.getName();
    int dotIndex = name.lastIndexOf('.');
    // A name without a dot throws IllegalArgumentException. Only the text from the last dot on is
    // replaced, so "h.cnt3" becomes "h.lru3" and ".cnt3" becomes ".lru3".
    Preconditions.checkArgument(dotIndex >= 0);
    String simpleName = name.substring(0, dotIndex);
    return new File(cacheFile.getParent(), simpleName + lruSuffix);
  }


  static File[] nullToEmptyArray(File[] files) {
    // listFiles returns null when the path is not a readable directory; this lets callers loop
    // over the result without a null check.
    return files == null ? EMPTY_FILES : files;
  }
}
