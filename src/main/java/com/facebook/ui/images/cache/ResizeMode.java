package com.facebook.ui.images.cache;

/**
 * Describes how an image should be resized as it is decoded from disk or memory.
 */
public enum ResizeMode {
  /**
   * The image is resized so that a downsampling factor that is a power of two is applied to it to
   * minimize how much memory is used by the bitmap.
   */
  MemoryUsagePowerOfTwo,

  /**
   * The image is scaled to not exceed the maximum width and maximum height.
   */
  MaxScaleNonPowerOfTwo,

  /**
   * The image is scaled to not be less than the maximum width and maximum height.
   */
  MinScaleNonPowerOfTwo
}
