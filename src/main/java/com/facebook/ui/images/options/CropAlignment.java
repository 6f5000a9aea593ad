package com.facebook.ui.images.options;

/** Which part of an image is kept when it is cropped to another aspect ratio. */
public enum CropAlignment {
  CENTER,
}
