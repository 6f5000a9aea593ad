/*
 * Spreads cache files across numbered shard directories and supplies the fixed prefix for the
 * version directory.
 */
package com.facebook.ui.media.cache;

import java.io.File;

public final class DefaultDirectorySelector
    implements DirectorySelector {

  private String prefix;
  private int bucketCount;

  public DefaultDirectorySelector() {
    prefix = "ols100";
    bucketCount = 100;
  }

  @Override
  public final String getPrefix() {
    return prefix;
  }

  @Override
  public final File getChildDirectory(File parent, CacheKey fileToHash) {
    // The remainder lies in -99..99, so abs gives 0..99; a hashCode of -257 gives -57 and so
    // directory "57".
    int bucketName = Math.abs(fileToHash.hashCode() % bucketCount);
    return new File(parent, String.valueOf(bucketName));
  }
}
