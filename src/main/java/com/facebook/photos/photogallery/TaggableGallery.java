package com.facebook.photos.photogallery;

/** A gallery whose current page can be tagged. */
public interface TaggableGallery<P, V> {
  /** The page view on screen now. */
  V getTagGallery();
}
