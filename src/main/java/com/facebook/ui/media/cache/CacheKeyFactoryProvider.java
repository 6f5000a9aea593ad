/*
 * Gives a new CacheKeyFactory, which holds no state, on each get call.
 */
package com.facebook.ui.media.cache;

import com.facebook.inject.AbstractProvider;

/** Provides a CacheKeyFactory. */
public class CacheKeyFactoryProvider extends AbstractProvider<CacheKeyFactory> {
  @Override
  public CacheKeyFactory get() {
    return new CacheKeyFactory();
  }
}
