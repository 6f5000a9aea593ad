/*
 * Creates one SecureRandom when the class loads. It is returned by both the injector provider and
 * the static getInstance, whose injector argument is unused.
 */
package com.facebook.common.random;

import com.facebook.inject.AbstractProvider;
import com.facebook.inject.InjectorApi;

import java.security.SecureRandom;

/** Provides the one SecureRandom of the app. */
public class SecureRandomProvider extends AbstractProvider<SecureRandom> {
  private static final SecureRandom INSTANCE = new SecureRandom();

  public static SecureRandom getInstance(InjectorApi injector) {
    return INSTANCE;
  }

  @Override
  public SecureRandom get() {
    return INSTANCE;
  }
}
