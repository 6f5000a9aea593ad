package com.facebook.ui.images.cache;

/**
 * Identifies supported types of images that can be inserted into the cache.
 */
public enum ImageType {
  /**
   * Selects the decode path; ANIMATED images have no single bitmap.
   */
  BITMAP,

  ANIMATED
}
