/*
 * Turns a PhotoItem's crop, given in fractions of the upright photo, into a pixel region of the
 * stored file via toRawFractions. It decodes just that region with a sample size chosen from the
 * wanted size, then rotates the result upright. Each decoder it opens is recycled in the end.
 */
package com.facebook.photos.crop;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;

import com.facebook.bitmaps.BitmapDecodeException;
import com.facebook.bitmaps.BitmapOutOfMemoryException;
import com.facebook.bitmaps.BitmapProcessingException;
import com.facebook.photos.base.media.PhotoItem;

import java.io.IOException;

/** Decodes only the cropped part of a photo file, upright and about the size asked for. */
public final class CropBitmapLoader {
  private CropBitmapLoader() {
  }

  /**
   * The item's crop (fractions of the upright photo), decoded with the largest power-of-two sample
   * size that keeps it at least width x height, and turned upright.
   */
  @SuppressWarnings("deprecation")
  public static Bitmap loadCroppedBitmap(PhotoItem item, int width, int height)
      throws IOException, BitmapProcessingException {
    // The decoder is opened before the try, so the finally only recycles a decoder that exists. A
    // file that can't be opened fails here with IOException.
    BitmapRegionDecoder decoder = BitmapRegionDecoder.newInstance(item.getPath(), false);
    try {
      int rawWidth = decoder.getWidth();
      int rawHeight = decoder.getHeight();
      // Normalizes the orientation to 0-359, even for negatives: -90 gives 270, and 450 gives 90.
      int orientation = ((item.getOrientation() % 360) + 360) % 360;
      RectF raw = toRawFractions(item.getCropInfo().getCropRect(), orientation);
      Rect region = new Rect(Math.round(raw.left * rawWidth), Math.round(raw.top * rawHeight),
          Math.round(raw.right * rawWidth), Math.round(raw.bottom * rawHeight));
      if (region.width() <= 0 || region.height() <= 0) {
        throw new BitmapDecodeException("Empty crop of " + item.getPath());
      }
      // The sample size is judged on the upright size, so a quarter turn swaps the region's width
      // and height.
      boolean quarterTurn = orientation % 180 != 0;
      int regionWidth = quarterTurn ? region.height() : region.width();
      int regionHeight = quarterTurn ? region.width() : region.height();
      BitmapFactory.Options options = new BitmapFactory.Options();
      options.inSampleSize = 1;
      // Doubles while half the current size still covers the target. A 1000x800 region asked for
      // at 300x200 stops at 2, since 1000/4 = 250 < 300.
      while (regionWidth / (options.inSampleSize * 2) >= width
          && regionHeight / (options.inSampleSize * 2) >= height) {
        options.inSampleSize *= 2;
      }
      Bitmap bitmap = decoder.decodeRegion(region, options);
      if (bitmap == null) {
        throw new BitmapDecodeException("Could not decode " + item.getPath());
      }
      if (orientation == 0) {
        return bitmap;
      }
      Matrix matrix = new Matrix();
      matrix.setRotate(orientation);
      return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    } catch (OutOfMemoryError e) {
      throw new BitmapOutOfMemoryException("Out of memory decoding " + item.getPath(), e);
    } finally {
      decoder.recycle();
    }
  }

  /** The crop in fractions of the file's stored pixels, which are turned by orientation. */
  private static RectF toRawFractions(RectF upright, int orientation) {
    // Maps the top-left and bottom-right corners as points; at 90, upright (ux, uy) becomes raw
    // (uy, 1 - ux).
    float[] corners = {upright.left, upright.top, upright.right, upright.bottom};
    for (int i = 0; i < 4; i += 2) {
      float ux = corners[i];
      float uy = corners[i + 1];
      switch (orientation) {
        case 90:
          corners[i] = uy;
          corners[i + 1] = 1 - ux;
          break;
        case 180:
          corners[i] = 1 - ux;
          corners[i + 1] = 1 - uy;
          break;
        case 270:
          corners[i] = 1 - uy;
          corners[i + 1] = ux;
          break;
        // Any other angle, 0 included, leaves the crop as it is.
        default:
          break;
      }
    }
    // A turn can swap which corner is smaller, so min and max rebuild an ordered rect. For
    // example, (0.1, 0.2, 0.5, 0.6) at 90 maps to the points (0.2, 0.9) and (0.6, 0.5), giving
    // (0.2, 0.5, 0.6, 0.9).
    return new RectF(Math.min(corners[0], corners[2]), Math.min(corners[1], corners[3]),
        Math.max(corners[0], corners[2]), Math.max(corners[1], corners[3]));
  }
}
