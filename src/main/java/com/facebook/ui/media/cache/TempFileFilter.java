package com.facebook.ui.media.cache;

import java.io.File;
import java.io.FileFilter;

/**
 * A {@link java.io.FileFilter} that matches files that are currently
 * being written to the cache.
 */
final class TempFileFilter
    implements FileFilter {
  final SimpleDiskCache owner;

  TempFileFilter(SimpleDiskCache owner) {
    this.owner = owner;
  }

  @Override
  public final boolean accept(File fileOrDirectory) {
    // Accepts only this version's temp files modified within the last 30 minutes (1,800,000 ms) by
    // the cache clock; older ones do not match.
    return fileOrDirectory.getName().endsWith(owner.tempSuffix) &&
        fileOrDirectory.lastModified() > owner.clock.now() - 30 * 60 * 1000;
  }
}
