package com.facebook.photos.extras;

import com.facebook.inject.AbstractModule;

/** Module of the optional photo extras; it binds nothing itself (MediaPickerModule binds the default). */
public class PhotosExtrasModule extends AbstractModule {
  @Override
  protected void configure() {
  }
}
