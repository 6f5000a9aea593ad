package com.facebook.photos.base.photos;

/** A photo whose pixels must be turned by getOrientation() degrees to stand upright. */
public interface OrientedPhoto extends Photo {
  int getOrientation();
}
