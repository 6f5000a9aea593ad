package com.facebook.ui.media.cache;

import com.facebook.common.util.TriState;
import com.facebook.inject.AbstractModule;

/** Bindings of the media cache package; the SD-card and sharding settings default to unset. */
public class MediaCacheModule extends AbstractModule {
  @Override
  protected void configure() {
    MediaCacheBinder.configure(getModuleBinder());
    bindDefault(TriState.class).annotatedWith(MediaCacheInSdEnabled.class)
        .toInstance(TriState.UNSET);
    bindDefault(TriState.class).annotatedWith(CacheShardingEnabled.class)
        .toInstance(TriState.UNSET);
  }
}
