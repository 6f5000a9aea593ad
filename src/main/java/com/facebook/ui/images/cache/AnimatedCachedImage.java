/*
 * Adapts an animated image to the CachedImage contract so the cache can size, compare and draw it
 * like a bitmap entry. Width, height, frame count and the drawable all come from the wrapped
 * image. getBitmap is not supported and always throws, so callers must check getType for ANIMATED
 * before asking for a bitmap. Equality and hash code follow the wrapped image, so wrappers of
 * equal images are equal cache values.
 */
package com.facebook.ui.images.cache;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.facebook.ui.images.webp.AnimatedImage;

/**
 * Wraps an {@link AnimatedImage} as a {@link CachedImage}.
 */
public final class AnimatedCachedImage extends CachedImage {
  private final AnimatedImage animatedImage;

  /**
   * CachedImage.fromAnimatedImage calls this only with a non-null image, because it returns null
   * instead of wrapping null.
   */
  protected AnimatedCachedImage(AnimatedImage animatedImage) {
    this.animatedImage = animatedImage;
  }

  @Override
  public final Bitmap getBitmap() {
    throw new IllegalStateException("CachedBitmapImage does not have animated underlying type.");
  }

  @Override
  public final ImageType getType() {
    return ImageType.ANIMATED;
  }

  @Override
  public final int getWidth() {
    return animatedImage.getWidth();
  }

  @Override
  public final int getHeight() {
    return animatedImage.getHeight();
  }

  /**
   * In-memory size of the image in bytes
   */
  @Override
  public final int getSizeInBytes() {
    // Counts every frame as a full image with 4 bytes per pixel.
    return animatedImage.getFrameCount() * getWidth() * getHeight() * 4;
  }

  @Override
  public final Drawable getDrawable(Resources resources) {
    return animatedImage.getDrawable(resources);
  }

  @Override
  public final boolean equals(Object other) {
    if (other == null || !(other instanceof AnimatedCachedImage)) {
      return false;
    }
    AnimatedCachedImage otherAnimatedCachedImage = (AnimatedCachedImage) other;
    return animatedImage.equals(otherAnimatedCachedImage.animatedImage);
  }

  @Override
  public final int hashCode() {
    return animatedImage.hashCode();
  }
}
