package com.facebook.ui.media.cache;

import java.io.FilterOutputStream;
import java.io.OutputStream;

final class NonClosingOutputStream extends FilterOutputStream
{
  public NonClosingOutputStream(OutputStream out)
  {
    super(out);
  }

  /**
   * Neither flushes nor closes the wrapped stream; its owner does that.
   */
  @Override
  public final void close()
  {
  }
}
