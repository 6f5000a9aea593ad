package com.facebook.orca.photos.upload;

import com.facebook.inject.AbstractModule;

/** Module of photo upload; its handler is made by the injector on demand. */
public class PhotoUploadModule extends AbstractModule {
  @Override
  protected void configure() {
  }
}
