/*
 * Wraps another resource cache so that entries are stored encrypted and handed back decrypted in
 * memory. On write, EncryptingWriter encrypts the caller's content into the delegate and writes
 * the crypter's side data, gathered in a buffer, to the delegate's side stream. The written
 * resource is then decrypted straight back with that buffer. On read, the delegate's resource and
 * side bytes are decrypted together, with the key's cache key passed as associated data.
 * Decryption failures are reported and become misses; the other methods pass through to the
 * delegate.
 */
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

public class EncryptedCache<KeyT extends MediaCacheKey>
  implements ResourceCache<KeyT, BinaryResource>
{
  private static final Class<?> tag = EncryptedCache.class;
  private final ResourceCache<KeyT, ? extends BinaryResource> delegate;
  private final CacheErrorReporter errorReporter;
  final com.facebook.crypto.StreamCrypter crypter;

  public EncryptedCache(ResourceCache<KeyT, ? extends BinaryResource> delegate, com.facebook.crypto.StreamCrypter crypter, CacheErrorReporter errorReporter)
  {
    this.delegate = delegate;
    this.crypter = crypter;
    this.errorReporter = errorReporter;
  }

  @Override
  public final boolean isEnabled()
  {
    return this.delegate.isEnabled();
  }

  @Override
  public final BinaryResource read(KeyT key)
  {
    ByteArrayResource result = null;
    BinaryResource resource = (BinaryResource)this.delegate.read(key);
    if (resource != null)
    {
      // The delegate's extra bytes hold the data needed to decrypt the entry.
      byte[] arrayOfByte = this.delegate.getBytes(key);
      // Missing or empty side data means the entry cannot be decrypted, so it is treated as a
      // miss.
      if ((arrayOfByte != null) && (arrayOfByte.length != 0))
      {
        try
        {
          result = decrypt(key, resource, arrayOfByte);
        }
        catch (IOException e)
        {
          // already reported by decrypt; treated as a cache miss
        }
      }
    }
    return result;
  }

  @Override
  public final byte[] getBytes(KeyT key)
  {
    // Side data is consumed inside this layer, so callers always get an empty array, never null.
    return new byte[0];
  }

  @Override
  public final boolean contains(KeyT key)
  {
    return this.delegate.contains(key);
  }

  @Override
  public final BinaryResource write(KeyT key, StreamWriter writer)
    throws IOException
  {
    // Receives the crypter's side data while the delegate runs encryptingWriter; it is complete by
    // the time decrypt reads it below.
    ByteArrayOutputStream buffer = new ByteArrayOutputStream(100);
    EncryptingWriter encryptingWriter = new EncryptingWriter(this, buffer, key, writer);
    BinaryResource resource = (BinaryResource)this.delegate.write(key, encryptingWriter);
    // A null from the delegate means nothing was stored, so it is passed on without decrypting.
    if (resource == null)
      return null;
    // Decrypting right after writing hands the plain content back to the caller and turns any
    // failure into a DecryptionException.
    return decrypt(key, resource, buffer.toByteArray());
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
  public final void addListener(CacheListener listener)
  {
    this.delegate.addListener(listener);
  }

  @Override
  public final void removeListener(CacheListener listener)
  {
    this.delegate.removeListener(listener);
  }

  @Override
  public final void setStatsTag(String statsTag, AnalyticsLogger statsLogger)
  {
    this.delegate.setStatsTag(statsTag, statsLogger);
  }

  void logWriteError(KeyT key, Throwable throwable)
  {
    String str = StringUtils.format("insert[%s, %s]", key.getUri().toString(), key.getCacheKey());
    this.errorReporter.report(CacheErrorCategory.WRITE_ENCRYPT, tag, str, throwable);
  }

  private void logReadError(KeyT key, Throwable throwable)
  {
    String str = StringUtils.format("getInput[%s, %s]", key.getUri().toString(), key.getCacheKey());
    this.errorReporter.report(CacheErrorCategory.READ_DECRYPT, tag, str, throwable);
  }

  @VisibleForTesting
  private ByteArrayResource decrypt(KeyT key, BinaryResource resource, byte[] sideBytes)
    throws DecryptionException
  {
    byte[] arrayOfByte;
    try
    {
      // The stream is closed in every case, even when decryption throws.
      InputStream in = resource.openStream();
      try
      {
        ByteArrayInputStream sideIn = new ByteArrayInputStream(sideBytes);
        com.facebook.crypto.AssociatedData associatedData = new com.facebook.crypto.AssociatedData(key.getCacheKey());
        // The whole decrypted entry is read into memory, so memory use grows with entry size.
        arrayOfByte = StreamUtil.toByteArray(this.crypter.decrypt(in, sideIn, associatedData));
      }
      finally
      {
        Closeables.closeQuietly(in);
      }
    }
    catch (com.facebook.crypto.exception.CryptoException e)
    {
      // All three failure kinds are reported as read errors and rethrown as one
      // DecryptionException, which read catches.
      logReadError(key, e);
      throw new DecryptionException(e);
    }
    catch (com.facebook.crypto.exception.LoggedOutException e)
    {
      logReadError(key, e);
      throw new DecryptionException(e);
    }
    catch (IOException e)
    {
      logReadError(key, e);
      throw new DecryptionException(e);
    }
    if (arrayOfByte == null)
      return null;
    return new ByteArrayResource(arrayOfByte);
  }
}
