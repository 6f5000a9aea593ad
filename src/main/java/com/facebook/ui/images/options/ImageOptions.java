package com.facebook.ui.images.options;

/**
 * The sizes an image is acceptable at (min and max width and height) and how it is asked of its
 * origin. It is decoded at the max size.
 */
public final class ImageOptions {
  private final ImageOriginRequest originRequest;
  private final int minWidth;
  private final int minHeight;
  private final int maxWidth;
  private final int maxHeight;

  ImageOptions(ImageOriginRequest originRequest, int minWidth, int minHeight, int maxWidth,
      int maxHeight) {
    this.originRequest = originRequest;
    this.minWidth = minWidth;
    this.minHeight = minHeight;
    this.maxWidth = maxWidth;
    this.maxHeight = maxHeight;
  }

  public ImageOriginRequest getOriginRequest() {
    return originRequest;
  }

  public int getMinWidth() {
    return minWidth;
  }

  public int getMinHeight() {
    return minHeight;
  }

  public int getDecodeWidth() {
    return maxWidth;
  }

  public int getDecodeHeight() {
    return maxHeight;
  }
}
