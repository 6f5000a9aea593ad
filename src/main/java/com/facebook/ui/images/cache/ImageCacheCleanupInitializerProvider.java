/*
 * Creates a new ImageCacheCleanupInitializer on each get, always with the Context from the
 * application injector rather than from a narrower one.
 */
package com.facebook.ui.images.cache;

import android.content.Context;

import com.facebook.inject.AbstractProvider;

/** Builds the ImageCacheCleanupInitializer with the application context. */
public class ImageCacheCleanupInitializerProvider
    extends AbstractProvider<ImageCacheCleanupInitializer> {
  @Override
  public ImageCacheCleanupInitializer get() {
    return new ImageCacheCleanupInitializer(getApplicationInjector().getInstance(Context.class));
  }
}
