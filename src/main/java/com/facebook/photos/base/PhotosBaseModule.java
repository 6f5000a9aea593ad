package com.facebook.photos.base;

import com.facebook.inject.AbstractModule;

/** Module of the shared photo classes; they are all made just in time, so it binds nothing. */
public class PhotosBaseModule extends AbstractModule {
  @Override
  protected void configure() {
  }
}
