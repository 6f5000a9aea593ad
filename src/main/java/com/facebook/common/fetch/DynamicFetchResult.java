/*
 * Delegates streaming and size to a source resource, and on the first getBytes call reads the
 * whole source into a kept array.
 */
package com.facebook.common.fetch;

import com.facebook.common.resource.BinaryResource;
import com.facebook.common.util.StreamUtil;

import java.io.IOException;
import java.io.InputStream;

/** A fetch result read from another resource when asked; its bytes are read once and kept. */
public class DynamicFetchResult implements FetchResult {
  private final BinaryResource source;
  private byte[] bytes;

  public DynamicFetchResult(BinaryResource source) {
    this.source = source;
  }

  /**
   * Synchronized so that concurrent first calls read the source once; a failed read leaves bytes
   * null, so the next call retries.
   */
  public synchronized byte[] getBytes() throws IOException {
    if (bytes == null) {
      InputStream in = source.openStream();
      try {
        bytes = StreamUtil.toByteArray(in);
      } finally {
        in.close();
      }
    }
    return bytes;
  }

  @Override
  public InputStream openStream() throws IOException {
    return source.openStream();
  }

  @Override
  public long size() {
    return source.size();
  }
}
