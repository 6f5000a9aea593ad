/*
 * getBytes returns the held array itself. Each openStream call gives a fresh stream over that
 * array, so the bytes can be read again.
 */
package com.facebook.common.resource;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

/** A resource held in memory as a byte array. */
public class ByteArrayResource implements ExternalCacheEntry {
  private final byte[] bytes;

  public ByteArrayResource(byte[] bytes) {
    this.bytes = bytes;
  }

  public byte[] getBytes() {
    return bytes;
  }

  @Override
  public InputStream openStream() {
    return new ByteArrayInputStream(bytes);
  }

  @Override
  public long size() {
    // The size is the array length, independent of any open streams.
    return bytes.length;
  }
}
