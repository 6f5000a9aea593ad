package com.facebook.ui.images.options;

/**
 * How an image is asked of its origin: the aspect ratio to crop to, the crop alignment, and the
 * share of the requested width and height to ask for.
 */
public final class ImageOriginRequest {
  private final CropAlignment alignment;
  private final float aspectRatio;
  private final float widthRatio;
  private final float heightRatio;

  ImageOriginRequest(CropAlignment alignment, float aspectRatio, float widthRatio, float heightRatio) {
    this.alignment = alignment;
    this.aspectRatio = aspectRatio;
    this.widthRatio = widthRatio;
    this.heightRatio = heightRatio;
  }

  public CropAlignment getAlignment() {
    return alignment;
  }

  public float getAspectRatio() {
    return aspectRatio;
  }

  public float getWidthRatio() {
    return widthRatio;
  }

  public float getHeightRatio() {
    return heightRatio;
  }
}
