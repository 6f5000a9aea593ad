/*
 * Adapts a caller's StreamWriter so its output is encrypted on the way into the cache. writeTo
 * wraps the target stream and encrypts into it, with the key's cache key as associated data. It
 * then lets the caller write plain content. Finally it closes the encrypting stream and copies the
 * side data gathered in buffer to the side stream. Crypto failures are reported through the owning
 * cache and rethrown as EncryptionException.
 */
package com.facebook.ui.media.cache;

import com.google.common.io.ByteStreams;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

final class EncryptingWriter
  implements StreamWriter
{
  final ByteArrayOutputStream buffer;
  final StreamWriter delegateWriter;
  final MediaCacheKey key;
  final EncryptedCache owner;

  EncryptingWriter(EncryptedCache owner, ByteArrayOutputStream buffer, MediaCacheKey key, StreamWriter delegateWriter)
  {
    this.owner = owner;
    this.buffer = buffer;
    this.key = key;
    this.delegateWriter = delegateWriter;
  }

  @Override
  public final void writeTo(OutputStream out, OutputStream sideBytes)
    throws IOException
  {
    try
    {
      // Encrypted content goes to the first stream; the crypter's side data collected in the buffer goes to the second.
      NonClosingOutputStream nonClosingOut = new NonClosingOutputStream(out);
      com.facebook.crypto.AssociatedData associatedData = new com.facebook.crypto.AssociatedData(this.key.getCacheKey());
      OutputStream encryptingOut = this.owner.crypter.encrypt(nonClosingOut, this.buffer, associatedData);
      // The caller's own side bytes are discarded; only the crypter's side data is stored.
      this.delegateWriter.writeTo(encryptingOut, ByteStreams.nullOutputStream());
      // Closing ends encryption; the NonClosingOutputStream keeps this from closing out, and
      // buffer is read only after this close.
      encryptingOut.close();
      sideBytes.write(this.buffer.toByteArray());
      return;
    }
    catch (com.facebook.crypto.exception.CryptoException e)
    {
      this.owner.logWriteError(this.key, e);
      throw new EncryptionException(e);
    }
    catch (com.facebook.crypto.exception.LoggedOutException e)
    {
      this.owner.logWriteError(this.key, e);
      throw new EncryptionException(e);
    }
  }
}
