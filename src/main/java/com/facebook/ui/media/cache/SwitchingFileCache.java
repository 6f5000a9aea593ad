/*
 * Forwards each cache call to a cache built for whatever directory the supplier currently returns.
 * Each call first runs refreshDirectory. When the directory differs from the last one seen, the
 * old cache is trimmed, the registered listener moves over, and the new cache comes from the
 * factory, or is the null cache when the directory is null. isEnabled therefore reports whether a
 * directory is available right now.
 */
package com.facebook.ui.media.cache;

import com.facebook.analytics.logger.AnalyticsLogger;
import com.facebook.cache.CacheListener;
import com.facebook.common.resource.BinaryResource;
import com.google.common.base.Objects;

import java.io.File;
import java.io.IOException;

public final class SwitchingFileCache<KeyT extends MediaCacheKey, Resource extends BinaryResource>
    implements ResourceCache<KeyT, Resource> {

  private ResourceCache<KeyT, Resource> currentCache;
  private ResourceCache<KeyT, Resource> nullCache = new NullFileCache<KeyT, Resource>(this);

  private final CacheDirectorySupplier directoryProvider;
  private final ResourceCacheFactory<KeyT, Resource> cacheFactory;
  private File cachedDirectory;
  private CacheListener registeredListener;

  public SwitchingFileCache(
      ResourceCacheFactory<KeyT, Resource> cacheFactory,
      CacheDirectorySupplier directoryProvider) {

    this.cacheFactory = cacheFactory;
    this.directoryProvider = directoryProvider;
    // Starting on the null cache means a null first directory matches cachedDirectory, which is
    // also null, and needs no switch.
    currentCache = nullCache;

    refreshDirectory();
  }

  @Override
  public final boolean isEnabled() {
    return refreshDirectory();
  }

  private synchronized boolean refreshDirectory() {
    File directory = directoryProvider.get();
    // Objects.equal treats two nulls as equal, so a directory that stays null never triggers a
    // rebuild; a change from A to B, or from A to null, does.
    if (!Objects.equal(directory, cachedDirectory)) {
      // The old cache is trimmed before it is dropped, and the listener is detached from it and
      // attached to the new cache so that it follows the switch.
      currentCache.trim();
      detachListener();
      currentCache = createCache(directory);
      attachListener();
    }

    cachedDirectory = directory;
    return cachedDirectory != null;
  }

  private ResourceCache<KeyT, Resource> createCache(File directory) {
    return (directory == null) ?
        nullCache :
        cacheFactory.createCache(directory);
  }

  @Override
  public final Resource read(KeyT key) {
    refreshDirectory();
    return currentCache.read(key);
  }

  @Override
  public final byte[] getBytes(KeyT key) {
    refreshDirectory();
    return currentCache.getBytes(key);
  }

  @Override
  public final boolean contains(KeyT key) {
    refreshDirectory();
    return currentCache.contains(key);
  }

  @Override
  public final Resource write(KeyT key, StreamWriter out) throws IOException {
    refreshDirectory();
    return currentCache.write(key, out);
  }

  @Override
  public final void clear() {
    refreshDirectory();
    currentCache.clear();
  }

  @Override
  public final void trim() {
    refreshDirectory();
    currentCache.trim();
  }

  @Override
  public final synchronized void addListener(CacheListener listener) {
    // For an external directory the new listener is ignored and any earlier one stays registered.
    if (!directoryProvider.isExternal()) {
      // Only one listener is kept, so a second call detaches and replaces the first.
      if (registeredListener != null) {
        removeListener(registeredListener);
      }
      // Refreshing first means the listener is attached to the cache for the current directory
      // rather than to a stale one.
      refreshDirectory();
      registeredListener = listener;
      attachListener();
    }
  }

  @Override
  public final synchronized void removeListener(CacheListener listener) {
    // The argument is ignored; whichever listener is registered is detached.
    detachListener();
    registeredListener = null;
  }

  private void attachListener() {
    if (registeredListener != null) {
      currentCache.addListener(registeredListener);
    }
  }

  private void detachListener() {
    if (registeredListener != null) {
      currentCache.removeListener(registeredListener);
    }
  }

  @Override
  public final void setStatsTag(String statsTag, AnalyticsLogger statsLogger) {
    refreshDirectory();
    currentCache.setStatsTag(statsTag, statsLogger);
  }
}
