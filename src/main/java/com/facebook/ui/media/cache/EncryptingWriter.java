package com.facebook.ui.media.cache;

import com.google.common.io.ByteStreams;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Encrypts another writer's output on its way into the delegate cache. Each instance serves one
 * write: the buffer is never reset, so a second call would append to it.
 */
final class EncryptingWriter
  implements StreamWriter
{
  final ByteArrayOutputStream buffer;
  final StreamWriter delegateWriter;
  final CacheKey2 key;
  final EncryptedCache owner;

  EncryptingWriter(EncryptedCache paramEncryptedCache, ByteArrayOutputStream paramByteArrayOutputStream, CacheKey2 paramMediaCacheKey, StreamWriter paramStreamWriter)
  {
    this.owner = paramEncryptedCache;
    this.buffer = paramByteArrayOutputStream;
    this.key = paramMediaCacheKey;
    this.delegateWriter = paramStreamWriter;
  }

  @Override
  public final void writeTo(OutputStream paramOutputStream1, OutputStream paramOutputStream2)
    throws IOException
  {
    try
    {
      // Encrypted content goes to the first stream; the crypter's side data collected in the buffer goes to the second.
      NonClosingOutputStream localNonClosingOutputStream = new NonClosingOutputStream(paramOutputStream1);
      com.facebook.crypto.AssociatedData localCryptoParams = new com.facebook.crypto.AssociatedData(this.key.getCacheKey());
      // Because writes go through NonClosingOutputStream, the crypter stream can be closed below
      // without closing the first stream, which the delegate cache still owns.
      OutputStream localOutputStream = this.owner.crypter.encrypt(localNonClosingOutputStream, this.buffer, localCryptoParams);
      // Side bytes from the wrapped writer go to NullOutputStream and are dropped.
      this.delegateWriter.writeTo(localOutputStream, ByteStreams.nullOutputStream());
      localOutputStream.close();
      // Copied only after close, so everything the crypter stream wrote into the buffer is
      // included. Other IOExceptions pass through unreported.
      paramOutputStream2.write(this.buffer.toByteArray());
      return;
    }
    catch (com.facebook.crypto.exception.CryptoException localCryptoException)
    {
      this.owner.logWriteError(this.key, localCryptoException);
      throw new EncryptionException(localCryptoException);
    }
    catch (com.facebook.crypto.exception.LoggedOutException localOtherCryptoException)
    {
      this.owner.logWriteError(this.key, localOtherCryptoException);
      throw new EncryptionException(localOtherCryptoException);
    }
  }
}
