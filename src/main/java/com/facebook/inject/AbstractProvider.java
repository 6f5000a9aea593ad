package com.facebook.inject;

import javax.inject.Provider;

/**
 * Base of the app's providers: {@link #get()} builds an instance, asking this provider itself
 * (an injector view of the injector it is bound in) for dependencies.
 */
public abstract class AbstractProvider<T> extends ForwardingInjector implements Provider<T> {
  @Override
  public abstract T get();
}
