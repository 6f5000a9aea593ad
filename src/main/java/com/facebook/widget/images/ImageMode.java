package com.facebook.widget.images;

/** What a UrlImage shows: its placeholder, or the loaded image. */
public enum ImageMode {
  PLACEHOLDER,
  LOADED_IMAGE
}
