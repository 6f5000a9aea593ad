package com.facebook.common.streams;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/** Hands writes to the wrapped stream, whole arrays at once (not byte by byte). */
public class OutputStreamWrapper extends FilterOutputStream {
  public OutputStreamWrapper(OutputStream out) {
    super(out);
  }

  @Override
  public void write(byte[] buffer, int offset, int count) throws IOException {
    out.write(buffer, offset, count);
  }
}
