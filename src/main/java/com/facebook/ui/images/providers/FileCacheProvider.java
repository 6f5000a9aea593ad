/*
 * Builds a CacheDirectoryProvider for one named cache from the application Context, the
 * MediaCacheInSdEnabled flag, StorageInfo and the cache error reporter. The module makes two
 * instances, "image" and "thumbnails", each bound as a singleton under its own annotation.
 */
package com.facebook.ui.images.providers;

import android.content.Context;

import com.facebook.common.errorreporting.FbErrorReporter;
import com.facebook.common.storage.StorageInfo;
import com.facebook.common.util.TriState;
import com.facebook.inject.AbstractProvider;
import com.facebook.ui.media.cache.CacheDirectoryProvider;
import com.facebook.ui.media.cache.CacheErrorReporter;
import com.facebook.ui.media.cache.MediaCacheInSdEnabled;

import javax.inject.Provider;

/**
 * Provider for different file cache directories.
 *
 */
final class FileCacheProvider extends AbstractProvider {
  /**
   * The name is fixed at construction, and it is the only thing that differs between the two bound
   * instances.
   */
  private final String cacheName;

  @Override
  public final CacheDirectoryProvider get() {
    return createFileCache();
  }

  public FileCacheProvider(String cacheName) {
    this.cacheName = cacheName;
  }

  private CacheDirectoryProvider createFileCache() {
    Context context = getApplicationInjector().getInstance(Context.class);
    // The flag is passed as a Provider, so CacheDirectoryProvider decides when it is read.
    Provider<TriState> mediaCacheInSdEnabled =
        getProvider(TriState.class, MediaCacheInSdEnabled.class);
    StorageInfo storageInfo = StorageInfo.getInstance(this);
    // The error reporter is requested but not passed on.
    getInstance(FbErrorReporter.class);
    return new CacheDirectoryProvider(context, cacheName,
        mediaCacheInSdEnabled,
        storageInfo,
        CacheErrorReporter.getInstance(this));
  }
}
