package com.facebook.ui.media.fetch.module;

import com.facebook.inject.AbstractModule;

/**
 * Module of media fetching. Its one setting, the FetchPolicyConfig default, is bound by
 * ImageCacheModule, so it binds nothing itself.
 */
public class MediaFetchModule extends AbstractModule {
  @Override
  protected void configure() {
  }
}
