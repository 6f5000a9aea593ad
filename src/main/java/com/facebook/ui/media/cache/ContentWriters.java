/*
 * Factory methods that wrap an input stream or a byte array as a StreamWriter.
 */
package com.facebook.ui.media.cache;

import java.io.InputStream;

public final class ContentWriters {
  public static StreamWriter fromStream(InputStream is) {
    return new StreamContentWriter(is);
  }

  public static StreamWriter fromBytes(byte[] bytes) {
    return new ByteContentWriter(bytes);
  }
}
