package com.facebook.ui.media.cache;

import com.facebook.analytics.logger.AnalyticsLogger;
import com.facebook.cache.CacheListener;
import com.facebook.common.resource.BinaryResource;
import com.facebook.common.resource.ByteArrayResource;
import com.facebook.common.util.StreamUtil;
import com.facebook.common.util.StringUtils;
import com.google.common.annotations.VisibleForTesting;
import com.google.common.io.Closeables;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Wraps a cache so that readers get plaintext held fully in memory. The side bytes needed for
 * decryption are kept by the delegate alongside each entry.
 */
public class EncryptedCache<KeyT extends CacheKey2>
  implements ResourceCache<KeyT, BinaryResource>
{
  private static final Class<?> tag = EncryptedCache.class;
  private final ResourceCache<KeyT, ? extends BinaryResource> delegate;
  private final CacheErrorReporter errorReporter;
  final com.facebook.crypto.StreamCrypter crypter;

  public EncryptedCache(ResourceCache<KeyT, ? extends BinaryResource> paramResourceCache, com.facebook.crypto.StreamCrypter paramCrypter, CacheErrorReporter paramCacheErrorReporter)
  {
    this.delegate = paramResourceCache;
    this.crypter = paramCrypter;
    this.errorReporter = paramCacheErrorReporter;
  }

  @Override
  public final boolean isEnabled()
  {
    return this.delegate.isEnabled();
  }

  /**
   * Returns null on a miss, when the delegate has no side bytes (null or empty), or when
   * decryption fails. Decrypt has already reported that failure.
   */
  @Override
  public final BinaryResource read(KeyT paramKeyT)
  {
    ByteArrayResource localByteArrayResource = null;
    BinaryResource localBinaryResource = (BinaryResource)this.delegate.read(paramKeyT);
    if (localBinaryResource != null)
    {
      // The delegate's extra bytes hold the data needed to decrypt the entry.
      byte[] arrayOfByte = this.delegate.getBytes(paramKeyT);
      if ((arrayOfByte != null) && (arrayOfByte.length != 0))
      {
        try
        {
          localByteArrayResource = decrypt(paramKeyT, localBinaryResource, arrayOfByte);
        }
        catch (IOException localIOException)
        {
          // already reported by decrypt; treated as a cache miss
        }
      }
    }
    return localByteArrayResource;
  }

  /**
   * Always empty, so this layer never exposes side bytes. An EncryptedCache stacked on another one
   * would read every entry as a miss.
   */
  @Override
  public final byte[] getBytes(KeyT paramKeyT)
  {
    return new byte[0];
  }

  @Override
  public final boolean contains(KeyT paramKeyT)
  {
    return this.delegate.contains(paramKeyT);
  }

  /**
   * The buffer collects the side bytes during the delegate write and is then used to decrypt the
   * stored entry. The caller gets plaintext, and an entry that cannot be read back throws
   * DecryptionException here.
   */
  @Override
  public final BinaryResource write(KeyT paramKeyT, StreamWriter paramStreamWriter)
    throws IOException
  {
    // 100 is only the initial capacity; the stream grows as needed.
    ByteArrayOutputStream localByteArrayOutputStream = new ByteArrayOutputStream(100);
    EncryptingWriter localEncryptingWriter = new EncryptingWriter(this, localByteArrayOutputStream, paramKeyT, paramStreamWriter);
    BinaryResource localBinaryResource = (BinaryResource)this.delegate.write(paramKeyT, localEncryptingWriter);
    if (localBinaryResource == null)
      return null;
    return decrypt(paramKeyT, localBinaryResource, localByteArrayOutputStream.toByteArray());
  }

  @Override
  public final void clear()
  {
    this.delegate.clear();
  }

  @Override
  public final void trim()
  {
    this.delegate.trim();
  }

  @Override
  public final void addListener(CacheListener paramCacheListener)
  {
    this.delegate.addListener(paramCacheListener);
  }

  @Override
  public final void removeListener(CacheListener paramCacheListener)
  {
    this.delegate.removeListener(paramCacheListener);
  }

  @Override
  public final void setStatsTag(String paramString, AnalyticsLogger paramAnalyticsLogger)
  {
    this.delegate.setStatsTag(paramString, paramAnalyticsLogger);
  }

  /**
   * Package-private because EncryptingWriter reports its failures through it. The key's URI must
   * be non-null.
   */
  void logWriteError(KeyT paramKeyT, Throwable paramThrowable)
  {
    String str = StringUtils.format("insert[%s, %s]", paramKeyT.getUri().toString(), paramKeyT.getCacheKey());
    this.errorReporter.report(CacheErrorCategory.WRITE_ENCRYPT, tag, str, paramThrowable);
  }

  private void logReadError(KeyT paramKeyT, Throwable paramThrowable)
  {
    String str = StringUtils.format("getInput[%s, %s]", paramKeyT.getUri().toString(), paramKeyT.getCacheKey());
    this.errorReporter.report(CacheErrorCategory.READ_DECRYPT, tag, str, paramThrowable);
  }

  /**
   * Reads the whole decrypted stream into memory. Every failure is reported as READ_DECRYPT and
   * rethrown as DecryptionException. The entry stream is closed quietly in every case.
   */
  @VisibleForTesting
  private ByteArrayResource decrypt(KeyT paramKeyT, BinaryResource paramBinaryResource, byte[] paramArrayOfByte)
    throws DecryptionException
  {
    byte[] arrayOfByte;
    try
    {
      InputStream localInputStream = paramBinaryResource.openStream();
      try
      {
        ByteArrayInputStream localByteArrayInputStream = new ByteArrayInputStream(paramArrayOfByte);
        com.facebook.crypto.AssociatedData localCryptoParams = new com.facebook.crypto.AssociatedData(paramKeyT.getCacheKey());
        arrayOfByte = StreamUtil.toByteArray(this.crypter.decrypt(localInputStream, localByteArrayInputStream, localCryptoParams));
      }
      finally
      {
        Closeables.closeQuietly(localInputStream);
      }
    }
    catch (com.facebook.crypto.exception.CryptoException localCryptoException)
    {
      logReadError(paramKeyT, localCryptoException);
      throw new DecryptionException(localCryptoException);
    }
    catch (com.facebook.crypto.exception.LoggedOutException localOtherCryptoException)
    {
      logReadError(paramKeyT, localOtherCryptoException);
      throw new DecryptionException(localOtherCryptoException);
    }
    catch (IOException localIOException)
    {
      logReadError(paramKeyT, localIOException);
      throw new DecryptionException(localIOException);
    }
    // A null result becomes a null resource, which read returns as a miss.
    if (arrayOfByte == null)
      return null;
    return new ByteArrayResource(arrayOfByte);
  }
}
