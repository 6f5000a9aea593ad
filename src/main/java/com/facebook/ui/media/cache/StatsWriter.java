/*
 * Wraps a StreamWriter to record analytics for each write: the time spent writing to the content
 * stream, the bytes written to it, and a count of one. Side bytes pass through untimed, and
 * nothing is recorded if the delegate throws.
 */
package com.facebook.ui.media.cache;

import java.io.IOException;
import java.io.OutputStream;

final class StatsWriter
  implements StreamWriter
{
  final StatsCache owner;
  final StreamWriter delegate;

  StatsWriter(StatsCache owner, StreamWriter delegate)
  {
    this.owner = owner;
    this.delegate = delegate;
  }

  @Override
  public final void writeTo(OutputStream out, OutputStream sideBytes)
    throws IOException
  {
    TimingOutputStream timingOut = new TimingOutputStream(out);
    this.delegate.writeTo(timingOut, sideBytes);
    this.owner.analyticsLogger.record(this.owner.timeKey, timingOut.getTotalMillis());
    this.owner.analyticsLogger.record(this.owner.sizeKey, timingOut.getByteCount());
    this.owner.analyticsLogger.record(this.owner.countKey, 1L);
  }
}
