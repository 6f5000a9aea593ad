package com.facebook.photos.photogallery.util;

/** Whether an ExpandCollapseAnimation grows or shrinks its view. */
public enum AnimationDirection {
  EXPAND,
  COLLAPSE
}
