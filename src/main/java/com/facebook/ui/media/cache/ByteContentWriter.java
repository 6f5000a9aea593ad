/*
 * Writes a fixed byte array to the output stream in one call and ignores the second stream passed
 * to writeTo.
 */
package com.facebook.ui.media.cache;

import java.io.IOException;
import java.io.OutputStream;

final class ByteContentWriter implements StreamWriter {
    final byte[] bytes;

    ByteContentWriter(byte[] bytes) {
      this.bytes = bytes;
    }

    @Override
    public final void writeTo(OutputStream os, OutputStream decoder) throws IOException {
      os.write(bytes);
    }
  }
