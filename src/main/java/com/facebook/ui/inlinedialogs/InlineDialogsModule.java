package com.facebook.ui.inlinedialogs;

import com.facebook.inject.AbstractModule;

/** Module of the inline dialogs; they are made on demand, so it binds nothing. */
public class InlineDialogsModule extends AbstractModule {
  @Override
  protected void configure() {
  }
}
