package com.facebook.ui.media.cache;

import java.io.IOException;
import java.io.OutputStream;

final class StatsWriter
  implements StreamWriter
{
  final StatsCache owner;
  final StreamWriter delegate;

  StatsWriter(StatsCache paramStatsCache, StreamWriter paramStreamWriter)
  {
    this.owner = paramStatsCache;
    this.delegate = paramStreamWriter;
  }

  /**
   * Records time, size and a count of one only when the wrapped write finishes without throwing.
   * Only the first stream is measured, so side bytes are not counted.
   */
  @Override
  public final void writeTo(OutputStream paramOutputStream1, OutputStream paramOutputStream2)
    throws IOException
  {
    TimingOutputStream localTimingOutputStream = new TimingOutputStream(paramOutputStream1);
    this.delegate.writeTo(localTimingOutputStream, paramOutputStream2);
    this.owner.analyticsLogger.record(this.owner.timeKey, localTimingOutputStream.getTotalMillis());
    this.owner.analyticsLogger.record(this.owner.sizeKey, localTimingOutputStream.getByteCount());
    this.owner.analyticsLogger.record(this.owner.countKey, 1L);
  }
}
