/*
 * Hashes bytes with SHA-1 and writes the digest as lower-case hex, two characters per byte.
 */
package com.facebook.common.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/** SHA-1 hashes as lower-case hex text (safe as file names). */
public final class SecureHashUtil {
  private static final char[] HEX = "0123456789abcdef".toCharArray();

  private SecureHashUtil() {}

  public static String hashBytes(byte[] bytes) {
    try {
      byte[] digest = MessageDigest.getInstance("SHA-1").digest(bytes);
      char[] out = new char[digest.length * 2];
      for (int i = 0; i < digest.length; i++) {
        // The high nibble comes first, and masking with 0xf undoes the sign extension of negative
        // bytes, e.g. byte 0xA5 gives 'a' then '5'.
        out[2 * i] = HEX[(digest[i] >> 4) & 0xf];
        out[2 * i + 1] = HEX[digest[i] & 0xf];
      }
      return new String(out);
    } catch (NoSuchAlgorithmException e) {
      // The Java platform requires SHA-1 support, so this branch is not expected to run.
      throw new RuntimeException(e);
    }
  }
}
