package com.facebook.ui.media.cache;

import java.io.File;
import java.io.FilenameFilter;

/**
 * A {@link java.io.FilenameFilter} that matches the names of cache files
 * (those whose name ends with {@code .cnt<version>}.
 */
final class ContentFilenameFilter
    implements FilenameFilter {
  final SimpleDiskCache owner;

  ContentFilenameFilter(SimpleDiskCache owner) {
    this.owner = owner;
  }

  @Override
  public final boolean accept(File dir, String filename) {
    // Checks the name only. The suffix includes the version, so content files of other versions
    // are rejected.
    return filename.endsWith(owner.contentSuffix);
  }
}
