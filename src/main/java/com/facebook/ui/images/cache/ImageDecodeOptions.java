package com.facebook.ui.images.cache;

import com.google.common.base.Preconditions;

import javax.annotation.concurrent.Immutable;

/**
 * Describes the desired decode options when decoding an image.  This includes the dimensions and
 * scaling type of the image.
 */
@Immutable
public final class ImageDecodeOptions {

  /**
   * The default {@link ResizeMode} for bitmap images.
   */
  public static final ResizeMode DEFAULT_RESIZE_MODE = ResizeMode.MemoryUsagePowerOfTwo;

  /**
   * The desired width (in pixels) of the decoded image; -2 for automatic dimensions, -1 by
   * default.
   */
  public final int width;

  /**
   * The desired height (in pixels) of the decoded image; -2 for automatic dimensions, -1 by
   * default.
   */
  public final int height;

  /**
   * The desired {@link ResizeMode} of the decoded image.
   */
  public final ResizeMode resizeMode;

  /**
   * {@code true} if the EXIF orientation of the image should be applied, {@code false} if it
   * shouldn't.
   */
  public final boolean applyOrientation;

  /**
   * A null resize mode fails here; hashCode depends on resizeMode.ordinal() being callable.
   */
  public ImageDecodeOptions(ImageDecodeOptionsBuilder builder) {
    Preconditions.checkNotNull(builder.getResizeMode());
    this.width = builder.getWidth();
    this.height = builder.getHeight();
    this.resizeMode = builder.getResizeMode();
    this.applyOrientation = builder.getApplyOrientation();
  }

  public static ImageDecodeOptionsBuilder newBuilder() {
    return new ImageDecodeOptionsBuilder();
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    // Uses an exact class match rather than instanceof; the class is final, so the two give the
    // same result.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }

    ImageDecodeOptions that = (ImageDecodeOptions) o;

    if (height != that.height) {
      return false;
    }
    if (width != that.width) {
      return false;
    }
    if (resizeMode != that.resizeMode) {
      return false;
    }
    if (applyOrientation != that.applyOrientation) {
      return false;
    }

    return true;
  }

  /**
   * Example for THUMBNAIL_OPTIONS (64x64, MemoryUsagePowerOfTwo, orientation applied): 64, then
   * 31*64+64=2048, then 17*2048+0=34816, then 13*34816+1=452609.
   */
  @Override
  public int hashCode() {
    int h = width;
    h = 31 * h + height;
    h = 17 * h + resizeMode.ordinal();
    h = 13 * h + (applyOrientation ? 1 : 0);
    return h;
  }
}
