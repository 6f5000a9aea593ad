package com.facebook.photos.base.data;

import android.graphics.RectF;

/** The part of a photo to keep, as fractions of its width and height. */
public class CropInfo {
  private final RectF cropRect;

  public CropInfo(RectF cropRect) {
    this.cropRect = cropRect;
  }

  public RectF getCropRect() {
    return cropRect;
  }

  /** Distinct for distinct crops, so it can take part in cache keys. */
  @Override
  public String toString() {
    return "crop:" + cropRect.left + "," + cropRect.top + "," + cropRect.right + "," + cropRect.bottom;
  }
}
