/*
 * Callback that writes an entry's content into the given output streams.
 */
package com.facebook.ui.media.cache;

import java.io.IOException;
import java.io.OutputStream;

public interface StreamWriter {
  public void writeTo(OutputStream os, OutputStream decoder) throws IOException;
}
