package com.facebook.ui.images.base;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;

import java.io.IOException;
import java.io.InputStream;

/** Encoded image bytes that can be read more than once: its bounds, its pixels, its orientation. */
public abstract class ImageSource {

  /** Opens a new stream over the encoded image. */
  protected abstract InputStream openStream() throws IOException;

  /** Reads only the image's size and type (outWidth, outHeight, outMimeType). */
  public final BitmapFactory.Options decodeBounds() throws IOException {
    BitmapFactory.Options options = new BitmapFactory.Options();
    options.inJustDecodeBounds = true;
    InputStream in = openStream();
    try {
      BitmapFactory.decodeStream(in, null, options);
    } finally {
      in.close();
    }
    return options;
  }

  /** Decodes the image; null if it cannot be decoded. */
  public final Bitmap decode(BitmapFactory.Options options) throws IOException {
    InputStream in = openStream();
    try {
      return BitmapFactory.decodeStream(in, null, options);
    } finally {
      in.close();
    }
  }

  /** The EXIF orientation, or ExifInterface.ORIENTATION_UNDEFINED when the image has none. */
  public final int getOrientation() throws IOException {
    InputStream in = openStream();
    try {
      return new ExifInterface(in).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);
    } catch (IOException e) {
      return ExifInterface.ORIENTATION_UNDEFINED;
    } finally {
      in.close();
    }
  }
}
