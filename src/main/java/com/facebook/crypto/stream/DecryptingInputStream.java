/*
 * Decrypts ciphertext as it is read and checks the authentication tag when the data ends. Each
 * read pulls ciphertext into the caller's array, passes it through the cipher in 256-byte chunks
 * using an internal scratch array, and copies the plaintext back over the same region. The stream
 * counts the ciphertext bytes read. The cipher is finished either when that count reaches the
 * length recorded at encryption time or when the source reports end of stream. Only array reads
 * are supported; single-byte read, skip, mark and reset throw.
 */
package com.facebook.crypto.stream;

import com.facebook.common.util.StringUtils;
import com.facebook.crypto.cipher.CipherException;
import com.facebook.crypto.cipher.NativeGCMCipher;
import com.google.common.io.CountingInputStream;

import java.io.IOException;
import java.io.InputStream;

/**
 * A class that decrypts an InputStream using an authenticated cipher.
 */
public final class DecryptingInputStream extends InputStream {
  private static final int IN_BUFFER_SIZE = 256;

  private final CountingInputStream countingInput;

  private final byte[] buffer;

  private final long expectedLength;

  private final NativeGCMCipher cipher;

  private boolean tagVerified = false;

  public DecryptingInputStream(
      InputStream cipherText,
      NativeGCMCipher cipher,
      long expectedLength) {
    this.countingInput = new CountingInputStream(cipherText);
    this.cipher = cipher;
    // Leaves room for one chunk plus one cipher block of output from a single update.
    this.buffer = new byte[IN_BUFFER_SIZE + cipher.getCipherBlockSize()];
    this.expectedLength = expectedLength;
  }

  @Override
  public final int available() throws IOException {
    return countingInput.available();
  }

  @Override
  public final void close() throws IOException {
    countingInput.close();
  }

  @Override
  public final void mark(int readlimit) {
    throw new UnsupportedOperationException();
  }

  @Override
  public final boolean markSupported() {
    return false;
  }

  @Override
  public final int read() {
    throw new UnsupportedOperationException();
  }

  @Override
  public final int read(byte[] buffer) throws IOException {
    return read(buffer, 0, buffer.length);
  }

  @Override
  public final int read(byte[] buffer, int offset, int count) throws IOException {
    if (buffer.length < offset + count) {
      throw new ArrayIndexOutOfBoundsException(offset + count);
    }

    int readTextLen = countingInput.read(buffer, offset, count);
    if (readTextLen == -1) {
      if (!tagVerified) {
        verifyTag();
      }
      // end of stream.
      return -1;
    }

    // For example, a read of 600 bytes gives two full 256-byte chunks and an 88-byte remainder,
    // decrypted in that order back into the same region.
    int fullBlocks = readTextLen / IN_BUFFER_SIZE;
    int remainderBlocks = readTextLen % IN_BUFFER_SIZE;
    int readPlainCount = 0;

    int srcOffset = offset;
    for (int i = 0; i < fullBlocks; ++i) {
      int written = cipher.update(
          buffer,
          srcOffset,
          IN_BUFFER_SIZE,
          this.buffer);

      System.arraycopy(
          this.buffer, 0,
          buffer, readPlainCount + offset,
          written);

      srcOffset += IN_BUFFER_SIZE;
      readPlainCount += written;
    }

    if (remainderBlocks > 0) {
      int written =
          cipher.update(buffer, srcOffset, remainderBlocks, this.buffer);
      System.arraycopy(this.buffer, 0, buffer, readPlainCount + offset, written);
      readPlainCount += written;
    }

    // A read that lands exactly on the recorded length finalizes here, so a bad tag shows up as an
    // exception from the last data read and not from a later read.
    if (expectedLength == countingInput.getCount()) {
      verifyTag(); // it's the end of the stream so verify now.
      tagVerified = true; // if it's already verified, make sure that we don't reverify
    }
    return readPlainCount;
  }

  @Override
  public final synchronized void reset() {
    throw new UnsupportedOperationException();
  }

  @Override
  public final long skip(long byteCount) {
    throw new UnsupportedOperationException();
  }

  /**
   * Throws CipherException when the ciphertext byte count differs from the recorded length;
   * otherwise decryptFinal checks the tag. The cipher is destroyed in every case, so it cannot be
   * used after this call.
   */
  private void verifyTag() throws CipherException {
    try {
      if (expectedLength != countingInput.getCount()) {
        throw new CipherException(
            StringUtils.format(
                "ensureTagValid: Expected %d bytes. Found %d",
                expectedLength,
                countingInput.getCount()));
      }
      cipher.decryptFinal();
    } finally {
      cipher.destroy();
    }
  }
}
