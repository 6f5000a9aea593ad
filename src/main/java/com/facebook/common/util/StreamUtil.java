/*
 * Copies a stream into a byte array in 8 KB chunks until the end of the stream; the caller keeps
 * the stream and must close it.
 */
package com.facebook.common.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/** Reads a whole stream into memory. */
public final class StreamUtil {
  private StreamUtil() {}

  public static byte[] toByteArray(InputStream in) throws IOException {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    byte[] buffer = new byte[8192];
    int n;
    while ((n = in.read(buffer)) != -1) {
      out.write(buffer, 0, n);
    }
    return out.toByteArray();
  }
}
