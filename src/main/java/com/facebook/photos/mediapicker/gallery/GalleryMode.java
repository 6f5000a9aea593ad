package com.facebook.photos.mediapicker.gallery;

/** How the tagging gallery was opened: over the selected photos, or on one photo only. */
public enum GalleryMode {
  SELECTED,
  SINGLE
}
