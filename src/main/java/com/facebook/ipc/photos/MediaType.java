package com.facebook.ipc.photos;

/** Kind of a media item on the device. */
public enum MediaType {
  PHOTO,
  VIDEO
}
