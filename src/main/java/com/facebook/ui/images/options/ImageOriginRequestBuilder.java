/*
 * Collects the crop alignment and ratios for an ImageOriginRequest. Each setter returns the
 * builder for chaining. build copies the current values, so one builder can make several requests.
 */
package com.facebook.ui.images.options;

/** Builds an ImageOriginRequest; unset ratios are 1 and the alignment is CENTER. */
public final class ImageOriginRequestBuilder {
  private CropAlignment alignment = CropAlignment.CENTER;
  /**
   * A ratio of 1 keeps a square aspect and asks for the full requested width and height.
   */
  private float aspectRatio = 1f;
  private float widthRatio = 1f;
  private float heightRatio = 1f;

  public ImageOriginRequestBuilder setAlignment(CropAlignment alignment) {
    this.alignment = alignment;
    return this;
  }

  public ImageOriginRequestBuilder setAspectRatio(float aspectRatio) {
    this.aspectRatio = aspectRatio;
    return this;
  }

  public ImageOriginRequestBuilder setWidthRatio(float widthRatio) {
    this.widthRatio = widthRatio;
    return this;
  }

  public ImageOriginRequestBuilder setHeightRatio(float heightRatio) {
    this.heightRatio = heightRatio;
    return this;
  }

  public ImageOriginRequest build() {
    return new ImageOriginRequest(alignment, aspectRatio, widthRatio, heightRatio);
  }
}
