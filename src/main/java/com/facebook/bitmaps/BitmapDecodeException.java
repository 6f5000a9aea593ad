package com.facebook.bitmaps;

/** The image's bytes could not be decoded. */
public class BitmapDecodeException extends BitmapProcessingException {
  public BitmapDecodeException(String message) {
    super(message);
  }
}
