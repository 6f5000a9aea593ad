package com.facebook.ui.images.cache;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.facebook.ui.images.webp.AnimatedImage;

/**
 * A cached image, backed either by a single bitmap or by an animated image.
 */
public abstract class CachedImage {

  /**
   * Encapsulates a bitmap as a {@link CachedImage}.
   * @param bitmap
   * @return the wrapped bitmap, or null if {@code bitmap} is null
   */
  public static BitmapCachedImage fromBitmap(Bitmap bitmap) {
    // A null input gives a null result, so a decoder's null result passes straight through as "no
    // image".
    return (bitmap == null) ? null : new BitmapCachedImage(bitmap);
  }

  /**
   * Encapsulates an animated image as a {@link CachedImage}.
   * @param animatedImage
   * @return the wrapped animated image, or null if {@code animatedImage} is null
   */
  public static AnimatedCachedImage fromAnimatedImage(AnimatedImage animatedImage) {
    return (animatedImage == null) ? null : new AnimatedCachedImage(animatedImage);
  }

  /**
   * Only valid for BITMAP images; AnimatedCachedImage throws here.
   */
  public abstract Bitmap getBitmap();
  public abstract ImageType getType();
  public abstract int getWidth();
  public abstract int getHeight();
  /**
   * ImageMediaCache uses this value as the size of the cache entry.
   */
  public abstract int getSizeInBytes();
  public abstract Drawable getDrawable(Resources resources);
}
