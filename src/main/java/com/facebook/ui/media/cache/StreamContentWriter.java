/*
 * Copies the rest of the input stream into the output stream; the second stream is ignored and
 * neither stream is closed here.
 */
package com.facebook.ui.media.cache;

import com.google.common.io.ByteStreams;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

final class StreamContentWriter implements StreamWriter {
    final InputStream stream;

    StreamContentWriter(InputStream stream) {
      this.stream = stream;
    }

    @Override
    public final void writeTo(OutputStream os, OutputStream decoder) throws IOException {
      ByteStreams.copy(stream, os);
    }
  }
