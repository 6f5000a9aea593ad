package com.facebook.ui.images.cache;

import javax.annotation.concurrent.NotThreadSafe;

/**
 * Builder for {@link ImageDecodeOptions}
 */
@NotThreadSafe
public final class ImageDecodeOptionsBuilder {

  /**
   * A freshly built instance equals DEFAULT_OPTIONS: -1 by -1, the default resize mode, with
   * orientation applied.
   */
  private int width = -1;
  private int height = -1;
  private ResizeMode resizeMode = ImageDecodeOptions.DEFAULT_RESIZE_MODE;
  private boolean applyOrientation = true;

  ImageDecodeOptionsBuilder() {
  }

  public int getWidth() {
    return width;
  }

  public int getHeight() {
    return height;
  }

  public ResizeMode getResizeMode() {
    return resizeMode;
  }

  public boolean getApplyOrientation() {
    return applyOrientation;
  }

  /**
   * Dimensions of the decoded image will be automatically (or not automatically) determined.
   * Automatic dimensions are stored as -2, otherwise the dimensions are reset to -1.
   */
  public ImageDecodeOptionsBuilder setAutoDimensions(boolean autoDimensions) {
    // Overwrites any earlier setDimensions call, and a later setDimensions overwrites this, so the
    // last call wins.
    return autoDimensions
        ? setDimensions(-2, -2)
        : setDimensions(-1, -1);
  }

  /**
   * Sets the desired dimensions of the decoded image.
   */
  public ImageDecodeOptionsBuilder setDimensions(int width, int height) {
    // Values are stored unchecked, so the special -1 and -2 values can also be passed here
    // directly.
    this.width = width;
    this.height = height;
    return this;
  }

  /**
   * The decoded image will be scaled according to the given resize mode.
   */
  public ImageDecodeOptionsBuilder setResizeMode(ResizeMode resizeMode) {
    // Null is accepted here but rejected by build().
    this.resizeMode = resizeMode;
    return this;
  }

  /**
   * Whether the EXIF orientation of the image should be applied when it is decoded.
   */
  public ImageDecodeOptionsBuilder setApplyOrientation(boolean applyOrientation) {
    this.applyOrientation = applyOrientation;
    return this;
  }

  public ImageDecodeOptions build() {
    return new ImageDecodeOptions(this);
  }
}
