package com.facebook.photos.photogallery;

/** Makes the gallery fragment that opens at a given photo position. */
public interface GalleryFragmentFactory {
  PhotoGalleryFragment createFragment(int position);
}
