package com.facebook.ui.media.base;

import com.facebook.inject.AbstractModule;

/** Module of the media base classes; they are made on demand, so it binds nothing. */
public class MediaBaseModule extends AbstractModule {
  @Override
  protected void configure() {
  }
}
