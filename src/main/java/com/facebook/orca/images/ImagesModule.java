package com.facebook.orca.images;

import com.facebook.inject.AbstractModule;

/** Module of image search; its handler is made by the injector on demand. */
public class ImagesModule extends AbstractModule {
  @Override
  protected void configure() {
  }
}
