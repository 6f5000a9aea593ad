package com.facebook.photos.mediapicker;

/** What the picker grid shows: every item, or only the selected photos. */
public enum MediaDisplayMode {
  ALL,
  SELECTED
}
