package com.facebook.crypto.cipher;

import java.io.IOException;

/** A stream could not be encrypted or decrypted, e.g. its authentication tag did not match. */
public class CipherException extends IOException {
  public CipherException(String message) {
    super(message);
  }

  public CipherException(String message, Throwable cause) {
    super(message, cause);
  }
}
