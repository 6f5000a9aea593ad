/*
 * Hands out one static UiThreadAssertor from both the static getInstance and get; the injector
 * argument is not read.
 */
package com.facebook.common.executors;

import com.facebook.inject.AbstractProvider;
import com.facebook.inject.InjectorApi;

/** Provides the one UiThreadAssertor. */
public class UiThreadAssertorProvider extends AbstractProvider<UiThreadAssertor> {
  private static final UiThreadAssertor INSTANCE = new UiThreadAssertor();

  public static UiThreadAssertor getInstance(InjectorApi injector) {
    return INSTANCE;
  }

  @Override
  public UiThreadAssertor get() {
    return INSTANCE;
  }
}
