package com.facebook.common.resource;

import java.io.IOException;
import java.io.InputStream;

/** Bytes that can be read as a stream, with a known size. */
public interface BinaryResource {
  InputStream openStream() throws IOException;

  long size();
}
