/*
 * Adapts a single Bitmap to the CachedImage contract, taking its size, dimensions, equality and
 * hash code from the wrapped bitmap. A 200 by 100 bitmap counts as 200 * 100 * 4 = 80,000 bytes.
 * Each getDrawable call builds a new BitmapDrawable over the same bitmap, using the given
 * resources for its density.
 */
package com.facebook.ui.images.cache;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

/**
 * Wraps a {@link Bitmap} as a {@link CachedImage}.
 */
public final class BitmapCachedImage extends CachedImage {
  private final Bitmap bitmap;

  protected BitmapCachedImage(Bitmap bitmap) {
    this.bitmap = bitmap;
  }

  @Override
  public final Bitmap getBitmap() {
    return bitmap;
  }

  @Override
  public final ImageType getType() {
    return ImageType.BITMAP;
  }

  @Override
  public final int getWidth() {
    return bitmap.getWidth();
  }

  @Override
  public final int getHeight() {
    return bitmap.getHeight();
  }

  /**
   * In-memory size of the bitmap in bytes
   */
  @Override
  public final int getSizeInBytes() {
    // Counts 4 bytes per pixel.
    return getWidth() * getHeight() * 4;
  }

  @Override
  public final Drawable getDrawable(Resources resources) {
    return new BitmapDrawable(resources, bitmap);
  }

  @Override
  public final boolean equals(Object other) {
    if (other == null || !(other instanceof BitmapCachedImage)) {
      return false;
    }
    BitmapCachedImage otherBitmapCachedImage = (BitmapCachedImage) other;
    // Two wrappers are equal exactly when their bitmaps are equal under Bitmap.equals.
    return bitmap.equals(otherBitmapCachedImage.bitmap);
  }

  @Override
  public final int hashCode() {
    return bitmap.hashCode();
  }
}
