/*
 * Binds SecureRandom to a provider that returns one shared static instance.
 */
package com.facebook.common.random;

import com.facebook.inject.AbstractModule;

/** Binds SecureRandom. */
public class RandomModule extends AbstractModule {
  @Override
  protected void configure() {
    bind(java.security.SecureRandom.class).toProvider(new SecureRandomProvider());
  }
}
