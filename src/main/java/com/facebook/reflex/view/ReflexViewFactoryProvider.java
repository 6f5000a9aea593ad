/*
 * Gives the injector a new ReflexViewFactory, built with its no-argument constructor, on every get
 * call.
 */
package com.facebook.reflex.view;

import com.facebook.inject.AbstractProvider;

/**
 * Provides {@link ReflexViewFactory} instances.
 */
public final class ReflexViewFactoryProvider extends AbstractProvider {

  @Override
  public final Object get() {
    return createFactory();
  }

  private static ReflexViewFactory createFactory() {
    return new ReflexViewFactory();
  }
}
