package com.facebook.bitmaps;

/** An image could not be turned into a bitmap. */
public class BitmapProcessingException extends Exception {
  public BitmapProcessingException(String message) {
    super(message);
  }

  public BitmapProcessingException(String message, Throwable cause) {
    super(message, cause);
  }
}
