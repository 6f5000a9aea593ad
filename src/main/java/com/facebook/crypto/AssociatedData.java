package com.facebook.crypto;

import java.nio.charset.Charset;

/** The data an encrypted stream is bound to (authenticated, not encrypted): an id's UTF-8 bytes. */
public final class AssociatedData {
  private final byte[] data;

  public AssociatedData(String id) {
    this.data = id.getBytes(Charset.forName("UTF-8"));
  }

  public final byte[] getData() {
    return data;
  }
}
