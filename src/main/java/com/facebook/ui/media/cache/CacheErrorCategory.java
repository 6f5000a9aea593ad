/*
 * Names the kinds of read, write, eviction and I/O failures that CacheErrorReporter tags its error
 * reports with.
 */
package com.facebook.ui.media.cache;

/**
 * Cache error categories.
 */
public enum CacheErrorCategory {
  READ_DECODE,
  READ_DECRYPT,
  READ_FILE_NOT_FOUND,
  WRITE_ENCODE,
  WRITE_ENCRYPT,
  WRITE_CREATE_TEMPFILE,
  WRITE_RENAME_FILE,
  WRITE_CREATE_LRUFILE,
  WRITE_UPDATE_LRUFILE,
  WRITE_CREATE_DIR,
  WRITE_DELETE_DIR,
  EVICTION,
  GENERIC_IO,
  OTHER,
}
