package com.facebook.config.application;

import android.content.Context;

import com.facebook.inject.AbstractModule;
import com.facebook.inject.AbstractProvider;

/** Binds the app type (named by the package, product MESSENGER) and its Product. */
public class FbAppTypeModule extends AbstractModule {
  @Override
  protected void configure() {
    bind(FbAppType.class).toProvider(new FbAppTypeProvider()).asSingleton();
    bind(Product.class).toInstance(Product.MESSENGER);
  }

  /** Builds the FbAppType from the app's package name. */
  static class FbAppTypeProvider extends AbstractProvider<FbAppType> {
    @Override
    public FbAppType get() {
      return new FbAppType(getInstance(Context.class).getPackageName(), Product.MESSENGER);
    }
  }
}
