/*
 * Combines an internal and an external resource cache into one, with internal as the primary tier.
 * Writes go to internal; then, when the external cache is enabled, a background task copies the
 * entry from internal to external. Reads try internal first and on a miss fall back to external,
 * writing a hit back into internal before returning it. Housekeeping, listener and stats calls go
 * to both tiers. One process-wide instance is created lazily through the injector.
 */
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

public class TieredCache<KeyT extends MediaCacheKey>
  implements ResourceCache
{
  /**
   * Shared instance built by getInstance, guarded by the class lock.
   */
  private static ResourceCache instance;
  private static final String TAG = TieredCache.class.getName();
  private final ResourceCache<KeyT, ? extends BinaryResource> externalCache;
  private final ErrorReporter errorReporter;
  private final ResourceCache<KeyT, ? extends CacheResource> internalCache;
  private final ExecutorService executor;

  public static ResourceCache getInstance(InjectorApi injector)
  {
    synchronized (TieredCache.class)
    {
      // Checked under the class lock so concurrent callers build only one instance.
      if (instance == null)
      {
        InjectionScopeStack scopeStack = InjectionScopeStack.getInstance();
        // The singleton scope and the base context are entered before creation and left in reverse
        // order in the finally blocks, even when create throws.
        scopeStack.enterScope(Singleton.class);
        try
        {
          ContextScope contextScope = injector.getInstance(ContextScope.class);
          contextScope.pushBaseContext();
          try
          {
            // Dependencies come from the application injector rather than the one passed in.
            ResourceCache cache = create(injector.getApplicationInjector());
            instance = cache;
          }
          finally
          {
            contextScope.pop();
          }
        }
        finally
        {
          scopeStack.exitScope(Singleton.class);
        }
      }
    }
    return instance;
  }

  @Override
  public final BinaryResource write(MediaCacheKey key, StreamWriter writer)
    throws IOException
  {
    // The unchecked cast relies on callers passing keys of this cache's KeyT.
    return writeInternal((KeyT)key, writer);
  }

  @Override
  public final BinaryResource read(MediaCacheKey key)
  {
    return readWithFallback((KeyT)key);
  }

  private TieredCache(ResourceCache<KeyT, ? extends CacheResource> internalCache, ResourceCache<KeyT, ? extends BinaryResource> externalCache, ExecutorService executor, ErrorReporter errorReporter)
  {
    this.internalCache = internalCache;
    this.externalCache = externalCache;
    this.executor = executor;
    this.errorReporter = errorReporter;
  }

  @Override
  public final boolean isEnabled()
  {
    // Reflects only the internal tier; the external tier's state is checked before each use of it.
    return this.internalCache.isEnabled();
  }

  private CacheResource readWithFallback(KeyT key)
  {
    return readAndPromote(key);
  }

  @Override
  public final byte[] getBytes(MediaCacheKey key)
  {
    // Side bytes come from internal first; external is asked only when internal returns null.
    byte[] arrayOfByte1 = ((ResourceCache)this.internalCache).getBytes(key);
    if (arrayOfByte1 == null)
      arrayOfByte1 = ((ResourceCache)this.externalCache).getBytes(key);
    return arrayOfByte1;
  }

  @Override
  public final boolean contains(MediaCacheKey key)
  {
    // Both tiers are queried even when internal already has the key.
    boolean inInternal = ((ResourceCache)this.internalCache).contains(key);
    boolean inExternal = ((ResourceCache)this.externalCache).contains(key);
    return (inInternal) || (inExternal);
  }

  private CacheResource writeInternal(KeyT key, StreamWriter writer)
    throws IOException
  {
    CacheResource resource = (CacheResource)this.internalCache.write(key, writer);
    // Runs only after the internal write returns; if that write throws, no copy is scheduled.
    scheduleCopyToExternal(key);
    return resource;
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
  public final void addListener(CacheListener listener)
  {
    this.internalCache.addListener(listener);
    this.externalCache.addListener(listener);
  }

  @Override
  public final void removeListener(CacheListener listener)
  {
    this.internalCache.removeListener(listener);
    this.externalCache.removeListener(listener);
  }

  @Override
  public final void setStatsTag(String statsTag, AnalyticsLogger statsLogger)
  {
    // Suffixes keep the two tiers' statistics apart; for example, tag images becomes images_int
    // and images_ext.
    this.internalCache.setStatsTag(statsTag + "_int", statsLogger);
    this.externalCache.setStatsTag(statsTag + "_ext", statsLogger);
  }

  // On an internal miss, reads from external storage and copies the entry back into the internal cache.
  private CacheResource readAndPromote(KeyT key)
  {
    CacheResource resource = (CacheResource)this.internalCache.read(key);
    // External is read only when enabled, so with a disabled external tier an internal miss is
    // final.
    if ((resource == null) && (isExternalEnabled()))
    {
      BinaryResource externalResource = (BinaryResource)this.externalCache.read(key);
      if (externalResource != null)
        resource = copyToInternal(key, externalResource);
    }
    return resource;
  }

  private CacheResource copyToInternal(KeyT key, BinaryResource source)
  {
    CacheResource result = null;
    try
    {
      InputStream in = source.openStream();
      try
      {
        BufferedInputStream bufferedIn = new BufferedInputStream(in);
        try
        {
          StreamWriter writer = ContentWriters.fromStream(bufferedIn);
          result = (CacheResource)this.internalCache.write(key, writer);
          // Returning here still runs both finally blocks, closing the buffered stream and then
          // the raw one.
          return result;
        }
        finally
        {
          Closeables.closeQuietly(bufferedIn);
        }
      }
      finally
      {
        Closeables.closeQuietly(in);
      }
    }
    catch (IOException e)
    {
      // Failures are soft-reported and yield a null result instead of an exception.
      this.errorReporter.softReport(TAG + "_copyToInternal", "Failed to copy to internal", e);
    }
    return result;
  }

  private void scheduleCopyToExternal(KeyT key)
  {
    if (isExternalEnabled())
      Assert.assertNotNull(this.executor.submit(new CopyToExternalTask(this, key)));
  }

  /**
   * Runs on the executor and reads the entry back from internal, so an entry already gone from
   * internal is skipped without a report.
   */
  final void copyToExternal(KeyT key)
  {
    try
    {
      BinaryResource resource = (BinaryResource)this.internalCache.read(key);
      if (resource != null)
      {
        InputStream in = resource.openStream();
        try
        {
          StreamWriter writer = ContentWriters.fromStream(in);
          this.externalCache.write(key, writer);
        }
        finally
        {
          Closeables.closeQuietly(in);
        }
      }
    }
    catch (IOException e)
    {
      this.errorReporter.softReport(TAG + "_copyToExternal", "Failed to copy to external", e);
    }
  }

  private boolean isExternalEnabled()
  {
    return this.externalCache.isEnabled();
  }

  private static ResourceCache create(InjectorApi injector)
  {
    ResourceCache internalCache = injector.getInstance(ResourceCache.class, ImageInternalFileCache.class);
    ResourceCache externalCache = injector.getInstance(ResourceCache.class, ImageExternalFileCache.class);
    ExecutorService executor = DefaultExecutorServiceProvider.getInstance(injector);
    ErrorReporter errorReporter = injector.getInstance(ErrorReporter.class);
    return new TieredCache(internalCache, externalCache, executor, errorReporter);
  }
}
