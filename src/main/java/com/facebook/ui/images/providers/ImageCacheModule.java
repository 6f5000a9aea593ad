/*
 * Wires the image caching stack into the injector. The internal and external image file caches,
 * the image media cache and the thumbnail cache are each bound as singletons to providers in this
 * package, alongside two named directory suppliers. Gatekeeper-backed TriState providers switch
 * cache access logging, fetch image logging and write-error reporting. Defaults are set for the
 * flags that tune cache sizes and expiration. configureErrorReporter runs separately, against a
 * built injector.
 */
package com.facebook.ui.images.providers;

import com.facebook.analytics.cache.IsAccessPatternLoggingEnabled;
import com.facebook.analytics.cache.MediaCacheLoggingListener;
import com.facebook.analytics.cache.MediaCacheLoggingListenerProvider;
import com.facebook.analytics.logger.AnalyticsPeriodicReporter;
import com.facebook.analytics.periodicreporters.ClientPeriodicReporters;
import com.facebook.analytics.periodicreporters.PeriodicReporter;
import com.facebook.auth.component.AuthComponent;
import com.facebook.cache.CacheModule;
import com.facebook.cache.ShouldWtfOnCacheWriteError;
import com.facebook.common.errorreporting.FbErrorReporter;
import com.facebook.common.executors.ExecutorsModule;
import com.facebook.common.util.TriState;
import com.facebook.crypto.keys.CryptoModule;
import com.facebook.device.DeviceModule;
import com.facebook.gk.GatekeeperListener;
import com.facebook.gk.GatekeeperTriStateProvider;
import com.facebook.http.common.fetch.policy.FetchPolicy;
import com.facebook.inject.AbstractModule;
import com.facebook.inject.FbInjector;
import com.facebook.inject.binding.TargetBinder;
import com.facebook.prefs.shared.SharedPrefsModule;
import com.facebook.ui.images.base.ImageCacheReportingPrefix;
import com.facebook.ui.images.base.IsLargeImageCacheEnabled;
import com.facebook.ui.images.cache.ConfiguredImageMediaCache;
import com.facebook.ui.images.cache.ExperimentalImageCacheExpiration;
import com.facebook.ui.images.cache.ExperimentalImageCacheSize;
import com.facebook.ui.images.cache.ExternalCacheReporter;
import com.facebook.ui.images.cache.ImageMediaCache;
import com.facebook.ui.images.cache.IntermediateCacheRatio;
import com.facebook.ui.images.cache.IsRefreshAfterWriteEnabled;
import com.facebook.ui.images.fetch.FetchImageLogger;
import com.facebook.ui.images.fetch.FetchImageLoggerProvider;
import com.facebook.ui.images.fetch.FetchImageLoggingListener;
import com.facebook.ui.images.fetch.FetchImageLoggingListenerProvider;
import com.facebook.ui.images.fetch.IsFetchImageLoggingEnabled;
import com.facebook.ui.media.base.MediaBaseModule;
import com.facebook.ui.media.cache.CacheClock;
import com.facebook.ui.media.cache.CacheDirectorySupplier;
import com.facebook.ui.media.cache.ImageExternalFileCache;
import com.facebook.ui.media.cache.ImageInternalFileCache;
import com.facebook.ui.media.cache.IsCacheErrorLoggingEnabled;
import com.facebook.ui.media.cache.MediaCacheCleaner;
import com.facebook.ui.media.cache.MediaCacheModule;
import com.facebook.ui.media.cache.ResourceCache;
import com.facebook.ui.media.cache.ThumbnailExternalFileCache;
import com.facebook.ui.media.fetch.annotations.FetchPolicyConfig;
import com.facebook.ui.media.fetch.module.MediaFetchModule;
import com.google.common.annotations.VisibleForTesting;

import javax.inject.Provider;

/**
 * Bindings for the image cache and its dependencies.
 *
 */
public class ImageCacheModule extends AbstractModule {
  @Override
  protected final void configure() {
    // Pulls in the modules whose bindings this module and its providers depend on, before anything
    // is bound.
    require(CacheModule.class);
    require(SharedPrefsModule.class);
    require(MediaBaseModule.class);
    require(DeviceModule.class);
    require(MediaCacheModule.class);
    require(ExecutorsModule.class);
    require(CryptoModule.class);
    require(MediaFetchModule.class);

    installAutoBindings();

    // Both file caches bind the raw ResourceCache type and are told apart only by annotation.
    // asSingleton keeps one instance per annotation, even though each provider builds a new cache
    // on every get.
    bind(ResourceCache.class).annotatedWith(ImageInternalFileCache.class)
        .toProvider(new InternalFileCacheProvider()).asSingleton();
    bind(ResourceCache.class).annotatedWith(ImageExternalFileCache.class)
        .toProvider(new ExternalFileCacheProvider()).asSingleton();
        
    bind(ImageMediaCache.class).toProvider(new ImageMemoryCacheProvider()).asSingleton();
    bind(ConfiguredImageMediaCache.class).toProvider(new ThumbnailCacheProvider()).asSingleton();
    
    // The string becomes the cache name inside CacheDirectoryProvider; "image" matches the name
    // that the image file caches pass to their factories.
    bind(CacheDirectorySupplier.class).annotatedWith(ImageExternalFileCache.class)
        .toProvider(new FileCacheProvider("image")).asSingleton();
    bind(CacheDirectorySupplier.class).annotatedWith(ThumbnailExternalFileCache.class)
        .toProvider(new FileCacheProvider("thumbnails")).asSingleton();

    bind(FetchImageLogger.class).toProvider(new FetchImageLoggerProvider()).asSingleton();
    // ImageMediaCache joins the cache cleaner, periodic reporter and auth component sets, while
    // the thumbnail cache joins only the auth component set.
    bindMulti(MediaCacheCleaner.class).add(ImageMediaCache.class);

    bindMulti(AnalyticsPeriodicReporter.class, ClientPeriodicReporters.class)
        .add(ImageMediaCache.class);

    bindMulti(AuthComponent.class).add(ImageMediaCache.class).
        add(ConfiguredImageMediaCache.class);

    // With this default, LargeCacheSizeProvider gives 15 MB and ConfigurableCacheSizeProvider
    // falls back to 30 MB.
    bindDefault(Boolean.class).annotatedWith(IsLargeImageCacheEnabled.class).toInstance(false);

    // With this default, the media caches take the reporting names default_image and
    // default_thumbnail.
    bindDefault(String.class).annotatedWith(ImageCacheReportingPrefix.class).toInstance("default");

    // Each logging listener is added as a GatekeeperListener, and a TriState is bound to its
    // gatekeeper. Unlike most bindings here, the listeners are not marked asSingleton.
    bind(MediaCacheLoggingListener.class).toProvider(new MediaCacheLoggingListenerProvider());
    bindMulti(GatekeeperListener.class).add(MediaCacheLoggingListener.class);
    bind(TriState.class).annotatedWith(IsAccessPatternLoggingEnabled.class)
        .toProvider(new GatekeeperTriStateProvider("fb4a_enable_media_cache_logging"));

    bind(FetchImageLoggingListener.class).toProvider(new FetchImageLoggingListenerProvider());
    bindMulti(GatekeeperListener.class).add(FetchImageLoggingListener.class);
    bind(TriState.class).annotatedWith(IsFetchImageLoggingEnabled.class)
        .toProvider(new GatekeeperTriStateProvider("fb4a_enable_feed_fetch_image_logging"));
    // Cache error logging has no gatekeeper of its own; it follows the fetch image logging flag.
    bind(TriState.class).annotatedWith(IsCacheErrorLoggingEnabled.class)
        .toAnnotated(TriState.class, IsFetchImageLoggingEnabled.class);

    bindMulti(AnalyticsPeriodicReporter.class, ClientPeriodicReporters.class)
        .add(FetchImageLogger.class);
    
    bindMulti(PeriodicReporter.class).add(ExternalCacheReporter.class);
    bind(ExternalCacheReporter.class).toProvider(new ExternalImageCacheProvider()).asSingleton();
    
    // The internal and external image file caches read this flag, while the thumbnail cache fixes
    // it at NO.
    bind(TriState.class).annotatedWith(ShouldWtfOnCacheWriteError.class).toProvider(
        new GatekeeperTriStateProvider("fbandroid_disk_cache_blog_wtf_write_error"));
    
    ((TargetBinder) bindDefault(FetchPolicy.class).annotatedWith(FetchPolicyConfig.class))
        .toInstance((Object) null);

    configureCacheSizes();
  }
  
  /**
   * These defaults leave the experiments off. A size of -1 fails the 1 to 120 check in
   * ConfigurableCacheSizeProvider, so that provider falls back to 30 MB, or to 60 MB when large
   * caches are enabled. A value of 80 would instead give 80 × 1024 × 1024 = 83,886,080 bytes.
   */
  private void configureCacheSizes() {
    // -1 indicates to the cache that it should use the default (not experimental) size
    bindDefault(Integer.class).annotatedWith(ExperimentalImageCacheSize.class).toInstance(-1);
    // The expiration flag reaches CacheConfig in the internal and thumbnail caches. The refresh
    // and ratio flags reach ImageMediaCache.createParams for both media caches.
    bindDefault(Integer.class).annotatedWith(ExperimentalImageCacheExpiration.class).toInstance(-1);
    bindDefault(Boolean.class).annotatedWith(IsRefreshAfterWriteEnabled.class).toInstance(false);
    bindDefault(Integer.class).annotatedWith(IntermediateCacheRatio.class).toInstance(0);
  }
 
  /**
   * Returns the base-size provider used by the internal and thumbnail caches: 15,728,640 bytes, or
   * 31,457,280 when the large cache flag is true.
   */
  @VisibleForTesting
  public static Provider<Long> createCacheSizeProvider(
      Provider<Boolean> isLargeCacheEnabled) {
     return new LargeCacheSizeProvider(isLargeCacheEnabled);
  }

  /**
   * Runs with the built injector and registers the cache clock with the error reporter under the
   * name cache_log.
   */
  @Override
  public final void configureErrorReporter(FbInjector injector) {
    injector.getInstance(FbErrorReporter.class)
        .registerLogProvider("cache_log", CacheClock.getInstance(injector));
  }
}
