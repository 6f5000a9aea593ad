/*
 * Names the three kinds of cache file and their extensions.
 */
package com.facebook.ui.media.cache;

enum FileType {
  CONTENT(".cnt"),
  LRU(".lru"),
  TEMP(".tmp");

  public final String extension;

  FileType(String ext) {
    this.extension = ext;
  }

  public static FileType fromExtension(String ext) {
    for (FileType type : values()) {
      // Matching is exact and includes the dot: ".cnt" gives CONTENT, while "cnt" or ".CNT" gives
      // null.
      if (type.extension.equals(ext)) {
        return type;
      }
    }
    return null;
  }
}
