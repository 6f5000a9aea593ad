package com.facebook.ui.images.decode;

/** Whether a decoded bitmap is turned upright by the image's EXIF orientation. */
public enum DecodeOption {
  APPLY_ORIENTATION,
  NO_ORIENTATION,
}
