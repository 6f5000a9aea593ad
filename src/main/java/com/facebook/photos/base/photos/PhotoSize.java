package com.facebook.photos.base.photos;

/** The sizes a photo is shown at: grid thumbnail and full-screen screennail. */
public enum PhotoSize {
  THUMBNAIL,
  SCREENNAIL
}
