package com.facebook.ui.media.cache;

import com.facebook.analytics.logger.AnalyticsLogger;
import com.facebook.cache.CacheListener;
import com.facebook.common.errorreporting.ErrorReporter;
import com.facebook.common.executors.DefaultExecutorServiceProvider;
import com.facebook.common.resource.BinaryResource;
import com.facebook.common.resource.CacheResource;
import com.facebook.inject.ContextScope;
import com.facebook.inject.InjectorApi;
import com.facebook.inject.InjectionScopeStack;
import com.google.common.io.Closeables;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.ExecutorService;

import javax.inject.Singleton;

import junit.framework.Assert;

/**
 * Two-level cache. Writes go to the internal cache and are then copied to the external one in the
 * background. Reads try internal first and copy external hits back in.
 */
public class TieredCache<KeyT extends CacheKey2>
  implements ResourceCache
{
  private static ResourceCache instance;
  private static final String TAG = TieredCache.class.getName();
  private final ResourceCache<KeyT, ? extends BinaryResource> externalCache;
  private final ErrorReporter errorReporter;
  private final ResourceCache<KeyT, ? extends CacheResource> internalCache;
  private final ExecutorService executor;

  /**
   * Built once, under the class lock. Creation runs inside the Singleton scope and the base
   * context so its dependencies are app-wide. Both are undone in finally, in reverse order. If
   * creation throws, instance stays null and the next call retries.
   */
  public static ResourceCache getInstance(InjectorApi paramInjectorApi)
  {
    synchronized (TieredCache.class)
    {
      if (instance == null)
      {
        InjectionScopeStack localScopeManager = InjectionScopeStack.getInstance();
        localScopeManager.enterScope(Singleton.class);
        try
        {
          ContextScope localContextScope = paramInjectorApi.getInstance(ContextScope.class);
          localContextScope.pushBaseContext();
          try
          {
            ResourceCache localResourceCache = create(paramInjectorApi.getApplicationInjector());
            instance = localResourceCache;
          }
          finally
          {
            localContextScope.pop();
          }
        }
        finally
        {
          localScopeManager.exitScope(Singleton.class);
        }
      }
    }
    return instance;
  }

  @Override
  public final BinaryResource write(CacheKey2 paramMediaCacheKey, StreamWriter paramStreamWriter)
    throws IOException
  {
    // The cast is unchecked, so callers must pass the KeyT this cache was built with.
    return writeInternal((KeyT)paramMediaCacheKey, paramStreamWriter);
  }

  @Override
  public final BinaryResource read(CacheKey2 paramMediaCacheKey)
  {
    return readWithFallback((KeyT)paramMediaCacheKey);
  }

  private TieredCache(ResourceCache<KeyT, ? extends CacheResource> paramResourceCache, ResourceCache<KeyT, ? extends BinaryResource> paramResourceCache1, ExecutorService paramExecutorService, ErrorReporter paramErrorReporter)
  {
    this.internalCache = paramResourceCache;
    this.externalCache = paramResourceCache1;
    this.executor = paramExecutorService;
    this.errorReporter = paramErrorReporter;
  }

  /**
   * Follows the internal cache only, so the external one may be off while this reports enabled.
   */
  @Override
  public final boolean isEnabled()
  {
    return this.internalCache.isEnabled();
  }

  private CacheResource readWithFallback(KeyT paramKeyT)
  {
    return readAndPromote(paramKeyT);
  }

  @Override
  public final byte[] getBytes(CacheKey2 paramMediaCacheKey)
  {
    // Internal wins. External is asked only when internal returns null, so an empty array from
    // internal is final.
    byte[] arrayOfByte1 = ((ResourceCache)this.internalCache).getBytes(paramMediaCacheKey);
    if (arrayOfByte1 == null)
      arrayOfByte1 = ((ResourceCache)this.externalCache).getBytes(paramMediaCacheKey);
    return arrayOfByte1;
  }

  @Override
  public final boolean contains(CacheKey2 paramMediaCacheKey)
  {
    boolean bool1 = ((ResourceCache)this.internalCache).contains(paramMediaCacheKey);
    // Both tiers are asked, even when external is disabled.
    boolean bool2 = ((ResourceCache)this.externalCache).contains(paramMediaCacheKey);
    return (bool1) || (bool2);
  }

  private CacheResource writeInternal(KeyT paramKeyT, StreamWriter paramStreamWriter)
    throws IOException
  {
    // The copy is scheduled only after the internal write returns. If that write throws, nothing
    // is copied.
    CacheResource localCacheResource = (CacheResource)this.internalCache.write(paramKeyT, paramStreamWriter);
    scheduleCopyToExternal(paramKeyT);
    return localCacheResource;
  }

  @Override
  public final void clear()
  {
    this.internalCache.clear();
    this.externalCache.clear();
  }

  @Override
  public final void trim()
  {
    this.internalCache.trim();
    this.externalCache.trim();
  }

  @Override
  public final void addListener(CacheListener paramCacheListener)
  {
    this.internalCache.addListener(paramCacheListener);
    this.externalCache.addListener(paramCacheListener);
  }

  @Override
  public final void removeListener(CacheListener paramCacheListener)
  {
    this.internalCache.removeListener(paramCacheListener);
    this.externalCache.removeListener(paramCacheListener);
  }

  @Override
  public final void setStatsTag(String paramString, AnalyticsLogger paramAnalyticsLogger)
  {
    // The suffixes keep the two tiers' stats apart; for example, "img" becomes "img_int" and
    // "img_ext".
    this.internalCache.setStatsTag(paramString + "_int", paramAnalyticsLogger);
    this.externalCache.setStatsTag(paramString + "_ext", paramAnalyticsLogger);
  }

  // On an internal miss, reads from external storage and copies the entry back into the internal cache.
  private CacheResource readAndPromote(KeyT paramKeyT)
  {
    CacheResource localCacheResource = (CacheResource)this.internalCache.read(paramKeyT);
    if ((localCacheResource == null) && (isExternalEnabled()))
    {
      BinaryResource localBinaryResource = (BinaryResource)this.externalCache.read(paramKeyT);
      if (localBinaryResource != null)
        localCacheResource = copyToInternal(paramKeyT, localBinaryResource);
    }
    return localCacheResource;
  }

  /**
   * Returns null when the copy fails, so a failed promotion reads as a miss even though external
   * holds the entry. The failure is soft-reported, not thrown.
   */
  private CacheResource copyToInternal(KeyT paramKeyT, BinaryResource paramBinaryResource)
  {
    CacheResource localCacheResource = null;
    try
    {
      InputStream localInputStream = paramBinaryResource.openStream();
      try
      {
        BufferedInputStream localBufferedInputStream = new BufferedInputStream(localInputStream);
        try
        {
          StreamWriter localStreamWriter = ContentWriters.fromStream(localBufferedInputStream);
          localCacheResource = (CacheResource)this.internalCache.write(paramKeyT, localStreamWriter);
          return localCacheResource;
        }
        finally
        {
          // Closing the buffered stream also closes the inner one; the second close is quiet.
          Closeables.closeQuietly(localBufferedInputStream);
        }
      }
      finally
      {
        Closeables.closeQuietly(localInputStream);
      }
    }
    catch (IOException localIOException)
    {
      this.errorReporter.softReport(TAG + "_copyToInternal", "Failed to copy to internal", localIOException);
    }
    return localCacheResource;
  }

  private void scheduleCopyToExternal(KeyT paramKeyT)
  {
    if (isExternalEnabled())
      Assert.assertNotNull(this.executor.submit(new CopyToExternalTask(this, paramKeyT)));
  }

  /**
   * Runs on the executor and rereads the internal entry, so an entry gone by then is not copied.
   * Failures are soft-reported and never thrown.
   */
  final void copyToExternal(KeyT paramKeyT)
  {
    try
    {
      BinaryResource localBinaryResource = (BinaryResource)this.internalCache.read(paramKeyT);
      if (localBinaryResource != null)
      {
        InputStream localInputStream = localBinaryResource.openStream();
        try
        {
          StreamWriter localStreamWriter = ContentWriters.fromStream(localInputStream);
          this.externalCache.write(paramKeyT, localStreamWriter);
        }
        finally
        {
          Closeables.closeQuietly(localInputStream);
        }
      }
    }
    catch (IOException localIOException)
    {
      this.errorReporter.softReport(TAG + "_copyToExternal", "Failed to copy to external", localIOException);
    }
  }

  private boolean isExternalEnabled()
  {
    return this.externalCache.isEnabled();
  }

  private static ResourceCache create(InjectorApi paramInjectorApi)
  {
    // The two tiers are told apart only by their binding annotations.
    ResourceCache localResourceCache1 = paramInjectorApi.getInstance(ResourceCache.class, ImageInternalFileCache.class);
    ResourceCache localResourceCache2 = paramInjectorApi.getInstance(ResourceCache.class, ImageExternalFileCache.class);
    ExecutorService localExecutorService = DefaultExecutorServiceProvider.getInstance(paramInjectorApi);
    ErrorReporter localErrorReporter = paramInjectorApi.getInstance(ErrorReporter.class);
    return new TieredCache(localResourceCache1, localResourceCache2, localExecutorService, localErrorReporter);
  }
}
