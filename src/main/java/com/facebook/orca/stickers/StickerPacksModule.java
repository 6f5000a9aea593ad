package com.facebook.orca.stickers;

import com.facebook.inject.AbstractModule;

/** Module of the sticker packs; it has no bindings of its own. */
public class StickerPacksModule extends AbstractModule {
  @Override
  protected void configure() {
  }
}
