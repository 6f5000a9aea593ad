package com.facebook.bitmaps;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/** Bitmap helpers. */
public final class BitmapUtil {
  private BitmapUtil() {
  }

  /**
   * Decodes an image file with the largest power-of-two sample size that keeps it at least
   * {@code width} x {@code height} (as stored, without its orientation).
   */
  public static Bitmap decodeSampledBitmap(String path, int width, int height)
      throws BitmapProcessingException {
    BitmapFactory.Options options = new BitmapFactory.Options();
    options.inJustDecodeBounds = true;
    BitmapFactory.decodeFile(path, options);
    if (options.outWidth <= 0 || options.outHeight <= 0) {
      throw new BitmapDecodeException("Not an image: " + path);
    }
    int sampleSize = sampleSize(options.outWidth, options.outHeight, width, height);
    options = new BitmapFactory.Options();
    options.inSampleSize = sampleSize;
    try {
      Bitmap bitmap = BitmapFactory.decodeFile(path, options);
      if (bitmap == null) {
        throw new BitmapDecodeException("Could not decode " + path);
      }
      return bitmap;
    } catch (OutOfMemoryError e) {
      throw new BitmapOutOfMemoryException("Out of memory decoding " + path, e);
    }
  }

  /** The largest power of two that, as a sample size, keeps the source at least width x height. */
  static int sampleSize(int srcWidth, int srcHeight, int width, int height) {
    int sampleSize = 1;
    while (srcWidth / (sampleSize * 2) >= width && srcHeight / (sampleSize * 2) >= height) {
      sampleSize *= 2;
    }
    return sampleSize;
  }
}
