/*
 * Encrypts bytes written to it in 256-byte chunks and sends the ciphertext to one stream while
 * counting it. On close it finishes the cipher and appends the 16-byte tag and the 8-byte
 * big-endian ciphertext length to the separate tag stream. StreamCrypter has already written the
 * 12-byte IV there, which gives the IV, tag, length layout that StreamCrypter.decrypt reads back.
 */
package com.facebook.crypto.stream;

import com.facebook.crypto.cipher.NativeGCMCipher;
import com.google.common.io.CountingOutputStream;
import com.google.common.primitives.Longs;

import java.io.IOException;
import java.io.OutputStream;

/**
 * A class that encrypts an OutputStream using an authenticated cipher.
 */
public final class EncryptingOutputStream extends OutputStream {
  private static final int OUT_BUFFER_SIZE = 256;

  private final byte[] tagBuffer = new byte[16];

  private final CountingOutputStream countingOutput;

  private final OutputStream out;

  private final byte[] buffer;

  private final NativeGCMCipher cipher;

  public EncryptingOutputStream(
      OutputStream cipherText,
      OutputStream tagStream,
      NativeGCMCipher cipher) {
    this.countingOutput = new CountingOutputStream(cipherText);
    this.out = tagStream;
    this.cipher = cipher;
    this.buffer = new byte[OUT_BUFFER_SIZE + cipher.getCipherBlockSize()];
  }

  @Override
  public final void close() throws IOException {
    // The ciphertext stream is closed before the cipher is finished; the tag stream is closed and
    // the cipher destroyed even if finishing or writing fails.
    countingOutput.close();
    try {
      cipher.encryptFinal(tagBuffer, tagBuffer.length);
      out.write(tagBuffer);
      out.write(Longs.toByteArray(countingOutput.getCount()));
    } finally {
      out.close();
      cipher.destroy();
    }
  }

  @Override
  public final void flush() throws IOException {
    countingOutput.flush();
  }

  @Override
  public final void write(final byte[] buffer) throws IOException {
    write(buffer, 0, buffer.length);
  }

  @Override
  public final void write(final byte[] buffer, int offset, int byteCount) throws IOException {
    if (buffer.length < offset + byteCount) {
      throw new ArrayIndexOutOfBoundsException(offset + byteCount);
    }

    // For example, 600 bytes become two 256-byte updates followed by one 88-byte update.
    final int fullBlockCount = byteCount / OUT_BUFFER_SIZE;
    final int remainderBytes = byteCount % OUT_BUFFER_SIZE;

    for (int i = 0; i < fullBlockCount; ++i) {
      int written = cipher.update(
          buffer,
          offset,
          OUT_BUFFER_SIZE,
          this.buffer);

      this.countingOutput.write(this.buffer, 0, written);
      offset += OUT_BUFFER_SIZE;
    }

    if (remainderBytes > 0) {
      int written = cipher.update(
          buffer,
          offset,
          remainderBytes,
          this.buffer);

      this.countingOutput.write(this.buffer, 0, written);
    }
  }

  @Override
  public final void write(int where) {
    // Single-byte writes throw, so callers must pass arrays.
    throw new UnsupportedOperationException();
  }
}
