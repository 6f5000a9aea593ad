/*
 * Presents two resource caches, one bound as internal and one as external, as a single cache.
 * Reads and contains checks try the external cache first and fall back to the internal one. Writes
 * go to the external cache only while it reports itself enabled, and clear, trim and listener
 * changes apply to both. The single instance is built lazily from the application injector.
 */
package com.facebook.ui.media.cache;

import com.facebook.analytics.logger.AnalyticsLogger;
import com.facebook.cache.CacheListener;
import com.facebook.common.resource.CacheResource;
import com.facebook.inject.ContextScope;
import com.facebook.inject.InjectorApi;
import com.facebook.inject.InjectionScopeStack;

import java.io.IOException;

import javax.inject.Singleton;

public class CompositeFileCache<KeyT extends MediaCacheKey, Resource extends CacheResource>
    implements ResourceCache<KeyT, Resource> {
  private static ResourceCache instance;

  private ResourceCache<KeyT, ? extends Resource> internalCache;
  private ResourceCache<KeyT, ? extends Resource> externalCache;

  private CompositeFileCache(
      ResourceCache<KeyT, ? extends Resource> internalCache,
      ResourceCache<KeyT, ? extends Resource> externalCache) {
    this.internalCache = internalCache;
    this.externalCache = externalCache;
  }

  /**
   * Same lazy single-instance pattern as CacheErrorReporter: built once under the class lock
   * inside the Singleton scope with a base context pushed, and both are unwound in finally blocks.
   */
  public static ResourceCache getInstance(InjectorApi injector) {
    synchronized (CompositeFileCache.class) {
      if (instance == null) {
        InjectionScopeStack fbInjectorForOverride = InjectionScopeStack.getInstance();
        fbInjectorForOverride.enterScope(Singleton.class);
        try {
          ContextScope scope = injector.getInstance(ContextScope.class);
          scope.pushBaseContext();
          try {
            instance = createInstance(injector.getApplicationInjector());
          } finally {
            scope.pop();
          }
        } finally {
          fbInjectorForOverride.exitScope(Singleton.class);
        }
      }
    }
    return instance;
  }

  @Override
  public boolean isEnabled() {
    return externalCache.isEnabled() || this.internalCache.isEnabled();
  }

  @Override
  public Resource read(KeyT key) {
    // A null from the external cache, meaning a miss, triggers the internal lookup; if both return
    // null, null is returned.
    Resource result = externalCache.read(key);
    if (result == null) {
      result = internalCache.read(key);
    }
    return result;
  }

  @Override
  public byte[] getBytes(KeyT key) {
    return new byte[0];
  }

  @Override
  public boolean contains(KeyT key) {
    return this.externalCache.contains(key) || this.internalCache.contains(key);
  }

  @Override
  public Resource write(KeyT key, final StreamWriter writer) throws IOException {
    // The enabled check runs on each write, so writes go to the internal cache whenever the
    // external one is disabled and return to the external one once it is enabled again.
    return externalCache.isEnabled() ? externalCache.write(key, writer) : internalCache.write(key, writer);
  }

  @Override
  public void clear() {
    this.externalCache.clear();
    this.internalCache.clear();
  }

  @Override
  public void trim() {
    this.externalCache.trim();
    this.internalCache.trim();
  }

  @Override
  public void addListener(CacheListener listener) {
    this.externalCache.addListener(listener);
    this.internalCache.addListener(listener);
  }

  @Override
  public void removeListener(CacheListener listener) {
    this.externalCache.removeListener(listener);
    this.internalCache.removeListener(listener);
  }

  @Override
  public void setStatsTag(String tag, AnalyticsLogger logger) {
    // Each side gets its own suffix so their stats are logged apart; for example, the tag images
    // becomes images_int and images_ext.
    this.internalCache.setStatsTag(tag + "_int", logger);
    this.externalCache.setStatsTag(tag + "_ext", logger);
  }

  private static ResourceCache createInstance(InjectorApi injector) {
    ResourceCache internalCache =
        injector.getInstance(ResourceCache.class, ImageInternalFileCache.class);
    ResourceCache externalCache =
        injector.getInstance(ResourceCache.class, ImageExternalFileCache.class);

    return new CompositeFileCache(internalCache, externalCache);
  }
}
