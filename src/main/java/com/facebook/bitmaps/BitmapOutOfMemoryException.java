package com.facebook.bitmaps;

/** There was not enough memory for the bitmap. */
public class BitmapOutOfMemoryException extends BitmapProcessingException {
  public BitmapOutOfMemoryException(String message, Throwable cause) {
    super(message, cause);
  }
}
