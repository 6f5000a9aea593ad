package com.facebook.crypto.exception;

/** The cipher could not be set up (bad key or iv, or no AES-GCM on this platform). */
public class CryptoException extends Exception {
  public CryptoException(String message, Throwable cause) {
    super(message, cause);
  }
}
