/*
 * Probes once whether both AES/GCM/NoPadding and AES/CTR/NoPadding exist, and caches the answer.
 */
package com.facebook.crypto.util;

import java.security.GeneralSecurityException;

import javax.crypto.Cipher;

/** Tells whether the platform offers the AES ciphers stream encryption needs. */
public final class NativeCryptoLibrary {
  private static Boolean available;

  private NativeCryptoLibrary() {
  }

  /**
   * Synchronized so concurrent first callers probe only once; a missing algorithm yields false
   * rather than an exception.
   */
  public static synchronized boolean isAvailable() {
    if (available == null) {
      try {
        Cipher.getInstance("AES/GCM/NoPadding");
        Cipher.getInstance("AES/CTR/NoPadding");
        available = true;
      } catch (GeneralSecurityException e) {
        available = false;
      }
    }
    return available;
  }
}
