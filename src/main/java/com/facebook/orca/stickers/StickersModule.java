package com.facebook.orca.stickers;

import com.facebook.inject.AbstractModule;

/** Module of the sticker operations; its filter and handler are made by the injector on demand. */
public class StickersModule extends AbstractModule {
  @Override
  protected void configure() {
  }
}
