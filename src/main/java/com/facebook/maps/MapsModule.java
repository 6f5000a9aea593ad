package com.facebook.maps;

import com.facebook.inject.AbstractModule;

/** Module of the map views; they are made on demand, so it binds nothing. */
public class MapsModule extends AbstractModule {
  @Override
  protected void configure() {
  }
}
