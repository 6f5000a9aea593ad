package com.facebook.user.names;

import com.facebook.inject.AbstractProvider;
import com.facebook.inject.InjectorApi;

/** Provides the name normalizer; it keeps no state, so one instance serves everyone. */
public class NameNormalizerProvider extends AbstractProvider<NameNormalizer> {
  private static final NameNormalizer INSTANCE = new NameNormalizer();

  public static NameNormalizer getInstance(InjectorApi injector) {
    return INSTANCE;
  }

  @Override
  public NameNormalizer get() {
    return INSTANCE;
  }
}
