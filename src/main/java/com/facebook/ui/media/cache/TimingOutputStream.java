/*
 * Forwards writes to the wrapped stream while totalling the bytes written and the milliseconds the
 * wrapped stream spent on them. Each write call is timed separately, and its elapsed time is
 * truncated to whole milliseconds before being added. Many fast writes can therefore add up to
 * zero.
 */
package com.facebook.ui.media.cache;

import com.google.common.base.Stopwatch;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public final class TimingOutputStream extends FilterOutputStream
{
  private long byteCount;
  private final Stopwatch stopwatch = Stopwatch.createUnstarted();
  private long totalMillis;

  public TimingOutputStream(OutputStream out)
  {
    super(out);
  }

  @Override
  public final void write(int b)
    throws IOException
  {
    this.stopwatch.reset().start();
    this.out.write(b);
    this.stopwatch.stop();
    this.totalMillis = (this.totalMillis + this.stopwatch.elapsed().toMillis());
    this.byteCount = (1L + this.byteCount);
  }

  @Override
  public final void write(byte[] b, int off, int len)
    throws IOException
  {
    this.stopwatch.reset().start();
    this.out.write(b, off, len);
    this.stopwatch.stop();
    this.totalMillis = (this.totalMillis + this.stopwatch.elapsed().toMillis());
    // len is counted only after the wrapped write returns, so a write that throws adds neither
    // bytes nor time.
    this.byteCount += len;
  }

  public final long getTotalMillis()
  {
    return this.totalMillis;
  }

  public final long getByteCount()
  {
    return this.byteCount;
  }
}
