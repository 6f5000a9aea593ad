/*
 * Each openStream opens a new FileInputStream that the caller must close. size reads the file's
 * current length on every call.
 */
package com.facebook.common.resource;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/** A cache entry stored in a file. */
public class CacheResource implements InternalCacheEntry {
  private final File file;

  public CacheResource(File file) {
    this.file = file;
  }

  public File getFile() {
    return file;
  }

  @Override
  public InputStream openStream() throws IOException {
    return new FileInputStream(file);
  }

  @Override
  public long size() {
    // File.length returns 0 when the file does not exist.
    return file.length();
  }
}
