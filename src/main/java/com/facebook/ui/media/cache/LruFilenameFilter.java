package com.facebook.ui.media.cache;

import java.io.File;
import java.io.FilenameFilter;

/**
 * A {@link java.io.FilenameFilter} that matches the names of cache LRU files
 * (those whose name ends with {@code .lru<version>}).
 */
final class LruFilenameFilter
    implements FilenameFilter {
  final SimpleDiskCache owner;

  LruFilenameFilter(SimpleDiskCache owner) {
    this.owner = owner;
  }

  @Override
  public final boolean accept(File dir, String filename) {
    // Checks the name only. The suffix includes the version, so LRU files of other versions are
    // rejected.
    return filename.endsWith(owner.lruSuffix);
  }
}
