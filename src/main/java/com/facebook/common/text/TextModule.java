package com.facebook.common.text;

import com.facebook.inject.AbstractModule;

/** Binds the ListJoiner of the text helpers. */
public class TextModule extends AbstractModule {
  @Override
  protected void configure() {
    bind(ListJoiner.class).toInstance(new ListJoiner());
  }
}
