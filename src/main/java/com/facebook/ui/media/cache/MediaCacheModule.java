package com.facebook.ui.media.cache;

import com.facebook.common.init.Initializer;
import com.facebook.common.init.NeedsLowPriorityInitOnBackgroundThread;
import com.facebook.common.util.TriState;
import com.facebook.inject.AbstractModule;
import com.facebook.ui.images.cache.ImageCacheCleanupInitializer;
import com.facebook.ui.images.cache.ImageCacheCleanupInitializerProvider;

/**
 * Bindings of the media cache package; the SD-card and sharding settings default to unset. At
 * start-up the daily cache cleanup is scheduled.
 */
public class MediaCacheModule extends AbstractModule {
  @Override
  protected void configure() {
    MediaCacheBinder.configure(getModuleBinder());
    bindDefault(TriState.class).annotatedWith(MediaCacheInSdEnabled.class)
        .toInstance(TriState.UNSET);
    bindDefault(TriState.class).annotatedWith(CacheShardingEnabled.class)
        .toInstance(TriState.UNSET);

    bind(ImageCacheCleanupInitializer.class).toProvider(new ImageCacheCleanupInitializerProvider());
    bindMulti(Initializer.class, NeedsLowPriorityInitOnBackgroundThread.class)
        .add(ImageCacheCleanupInitializer.class);
  }
}
