package com.facebook.orca.photos.download;

import com.facebook.inject.AbstractModule;

/** Module of photo download; its handler is made by the injector on demand. */
public class PhotoDownloadModule extends AbstractModule {
  @Override
  protected void configure() {
  }
}
