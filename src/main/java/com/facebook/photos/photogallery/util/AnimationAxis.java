package com.facebook.photos.photogallery.util;

/** The dimension an ExpandCollapseAnimation changes. */
public enum AnimationAxis {
  WIDTH,
  HEIGHT
}
