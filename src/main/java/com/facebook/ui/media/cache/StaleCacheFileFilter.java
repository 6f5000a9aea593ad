/*
 * Accepts directories and any file that the cache's filters do not match as an lru, content or
 * temp file, so it selects files the cache does not recognize.
 */
package com.facebook.ui.media.cache;

import java.io.File;
import java.io.FileFilter;

final class StaleCacheFileFilter implements FileFilter {
  
  final SimpleDiskCache cache;
  
  StaleCacheFileFilter(SimpleDiskCache cache) {
    this.cache = cache;
  }

  @Override
  public final boolean accept(File pathname) {
    if (pathname.isDirectory()) {
      return true;
    }
    
    File parent = pathname.getParentFile();
    String name = pathname.getName();
    return !(
        (cache.lruFilter.accept(parent, name)) ||
        (cache.contentFilter.accept(parent, name)) ||
        (cache.tempFilter.accept(pathname))
    );
  }
}
