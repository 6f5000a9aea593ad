package com.facebook.bitmaps;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import java.io.File;

import javax.inject.Inject;

/**
 * Makes a small bitmap of an image file: decoded with a sample size that keeps it at least the
 * requested size, then scaled to fit inside it and turned by the given rotation.
 */
public class ImageResizer {

  /** The file is missing or not an image. */
  public static class ImageResizingException extends Exception {
    public ImageResizingException(String message) {
      super(message);
    }
  }

  @Inject
  public ImageResizer() {
  }

  /**
   * @param path the image file
   * @param rotation clockwise rotation in degrees
   * @param width the largest width of the result
   * @param height the largest height of the result
   */
  public Bitmap resize(String path, int rotation, int width, int height)
      throws ImageResizingException, BitmapProcessingException {
    if (path == null || !new File(path).isFile()) {
      throw new ImageResizingException("No image file at " + path);
    }
    BitmapFactory.Options bounds = new BitmapFactory.Options();
    bounds.inJustDecodeBounds = true;
    BitmapFactory.decodeFile(path, bounds);
    if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
      throw new ImageResizingException("Not an image: " + path);
    }
    boolean sideways = rotation % 180 != 0;
    int srcWidth = sideways ? bounds.outHeight : bounds.outWidth;
    int srcHeight = sideways ? bounds.outWidth : bounds.outHeight;

    BitmapFactory.Options options = new BitmapFactory.Options();
    options.inSampleSize = BitmapUtil.sampleSize(srcWidth, srcHeight, width, height);
    try {
      Bitmap decoded = BitmapFactory.decodeFile(path, options);
      if (decoded == null) {
        throw new BitmapDecodeException("Could not decode " + path);
      }
      float scale = Math.min(1f, Math.min(
          (float) width / (sideways ? decoded.getHeight() : decoded.getWidth()),
          (float) height / (sideways ? decoded.getWidth() : decoded.getHeight())));
      if (scale == 1f && rotation % 360 == 0) {
        return decoded;
      }
      Matrix matrix = new Matrix();
      matrix.postScale(scale, scale);
      matrix.postRotate(rotation);
      Bitmap result = Bitmap.createBitmap(
          decoded, 0, 0, decoded.getWidth(), decoded.getHeight(), matrix, true);
      if (result != decoded) {
        decoded.recycle();
      }
      return result;
    } catch (OutOfMemoryError e) {
      throw new BitmapOutOfMemoryException("Out of memory resizing " + path, e);
    }
  }
}
