/*
 * Maps cache keys to on-disk file names of the form key plus extension, and back again. forKey
 * hashes a media key's cache string into a CacheKey. resolveIn and createTempFile turn a name into
 * a File inside a given directory. parse reverses the mapping and returns null for any name it
 * cannot map back.
 */
package com.facebook.ui.media.cache;

import com.facebook.common.util.SecureHashUtil;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

final class CacheFileName {
  public final FileType fileType;
  public final CacheKey key;

  CacheFileName(FileType fileType, CacheKey key) {
    this.fileType = fileType;
    this.key = key;
  }

  @Override
  public final String toString() {
    return fileType.toString() + "(" + key.key + ")";
  }

  public final File resolveIn(File dir) {
    return new File(dir, key.key + fileType.extension);
  }

  /**
   * The UTF-8 bytes of getCacheKey() are hashed, and the hash, not the raw key, becomes the file
   * key for every file type.
   */
  public static <KeyT extends MediaCacheKey> CacheFileName forKey(KeyT key, FileType fileType) {
    String hash;
    try {
      hash = SecureHashUtil.hashBytes(key.getCacheKey().getBytes("UTF-8"));
    } catch (UnsupportedEncodingException e) {
      throw new RuntimeException(e);
    }
    return new CacheFileName(fileType, new CacheKey(hash));
  }

  public final File createTempFile(File dir) throws IOException {
    // File.createTempFile inserts a generated part between the prefix and the suffix, so key "abc"
    // gives "abc.<generated>.tmp", which parse cuts back to "abc".
    return File.createTempFile(key.key + ".", FileType.TEMP.extension, dir);
  }

  public static CacheFileName parse(File file) {
    String fileName = file.getName();
    int dotIndex = fileName.lastIndexOf('.');
    // Rejects names with no dot (index -1) and names whose last dot is the first character (index
    // 0), such as ".cnt", because either would leave an empty key.
    if (dotIndex <= 0) {
      return null;
    }
    FileType type = FileType.fromExtension(fileName.substring(dotIndex));
    if (type == null) {
      return null;
    }
    String key = fileName.substring(0, dotIndex);
    // Temp names carry an extra dotted part from createTempFile; "abc.123.tmp" first yields
    // "abc.123", and this second cut leaves "abc".
    if (type.equals(FileType.TEMP)) {
      dotIndex = key.lastIndexOf('.');
      if (dotIndex <= 0) {
        return null;
      }
      key = key.substring(0, dotIndex);
    }
    CacheKey cacheKey = CacheKey.of(key);
    if (cacheKey == null) {
      return null;
    }
    return new CacheFileName(type, cacheKey);
  }
}
