/*
 * Collects the origin request and the min and max sizes. build copies them into an ImageOptions,
 * whose decode size is the max width and height.
 */
package com.facebook.ui.images.options;

/** Builds ImageOptions. */
public final class ImageOptionsBuilder {
  private ImageOriginRequest originRequest;
  /**
   * Unset sizes stay 0 and an unset origin request stays null; build checks neither.
   */
  private int minWidth;
  private int minHeight;
  private int maxWidth;
  private int maxHeight;

  public ImageOptionsBuilder setOriginRequest(ImageOriginRequest originRequest) {
    this.originRequest = originRequest;
    return this;
  }

  public ImageOptionsBuilder setMinWidth(int minWidth) {
    this.minWidth = minWidth;
    return this;
  }

  public ImageOptionsBuilder setMinHeight(int minHeight) {
    this.minHeight = minHeight;
    return this;
  }

  public ImageOptionsBuilder setMaxWidth(int maxWidth) {
    this.maxWidth = maxWidth;
    return this;
  }

  public ImageOptionsBuilder setMaxHeight(int maxHeight) {
    this.maxHeight = maxHeight;
    return this;
  }

  public ImageOptions build() {
    return new ImageOptions(originRequest, minWidth, minHeight, maxWidth, maxHeight);
  }
}
