package com.facebook.ui.media.module;

import com.facebook.ui.media.cache.MediaCacheModule;
import com.facebook.ui.media.fetch.module.MediaFetchModule;
import com.facebook.inject.AbstractModule;

/** Module of the media UI: the media caches and fetching. */
public class UiMediaModule extends AbstractModule {
  @Override
  protected void configure() {
    require(MediaCacheModule.class);
    require(MediaFetchModule.class);
  }
}
