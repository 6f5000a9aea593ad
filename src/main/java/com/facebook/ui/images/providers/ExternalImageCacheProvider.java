/*
 * Builds the ExternalCacheReporter around the directory supplier that the external image file
 * cache also uses; the module binds the reporter as a singleton and adds it to the
 * PeriodicReporter set.
 */
package com.facebook.ui.images.providers;

import com.facebook.inject.AbstractProvider;
import com.facebook.ui.images.cache.ExternalCacheReporter;
import com.facebook.ui.media.cache.CacheDirectorySupplier;
import com.facebook.ui.media.cache.ImageExternalFileCache;

final class ExternalImageCacheProvider extends AbstractProvider {
  
  ExternalImageCacheProvider() { }
  
  @Override
  public final ExternalCacheReporter get() {
    return createCache();
  }

  private ExternalCacheReporter createCache() {
    return new ExternalCacheReporter(
        getInstance(CacheDirectorySupplier.class, ImageExternalFileCache.class));
  }
}
