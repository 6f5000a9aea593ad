package com.facebook.ui.media.cache;

import java.io.File;

/** A count and a byte total, reset at the start of each disk operation. */
public final class CacheStats {
  private int count;
  private long size;

  public final void reset() {
    count = 0;
    size = 0;
  }

  public final void recordSize(long bytes) {
    count++;
    size += bytes;
  }

  public final void recordFile(File file) {
    recordSize(file.length());
  }

  public final int getCount() {
    return count;
  }

  public final long getSize() {
    return size;
  }
}
