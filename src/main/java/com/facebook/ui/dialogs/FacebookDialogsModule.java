package com.facebook.ui.dialogs;

import com.facebook.inject.AbstractModule;

/** Module of the app's dialog builders; they are made on demand, so it binds nothing. */
public class FacebookDialogsModule extends AbstractModule {
  @Override
  protected void configure() {
  }
}
