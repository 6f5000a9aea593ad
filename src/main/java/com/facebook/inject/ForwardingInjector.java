package com.facebook.inject;

import com.google.inject.Key;

import java.util.Map;

import javax.inject.Provider;

/**
 * An injector view that forwards to the injector it was installed in; base of providers and
 * members injectors, which pass themselves where an injector is wanted.
 */
public abstract class ForwardingInjector extends AbstractInjector {
  private volatile FbInjector injector;

  /** Called by the injector when it installs or creates this object. */
  final void setInjector(FbInjector injector) {
    this.injector = injector;
  }

  private FbInjector injector() {
    FbInjector current = injector;
    if (current == null) {
      throw new IllegalStateException(getClass().getName() + " is not installed in an injector");
    }
    return current;
  }

  @Override
  public <T> Provider<T> getProvider(Key<T> key) {
    return injector().getProvider(key);
  }

  @Override
  public FbInjector getApplicationInjector() {
    return injector().getApplicationInjector();
  }

  @Override
  public boolean isBound(Key<?> key) {
    return injector().isBound(key);
  }

  @Override
  public Map<Class<? extends InjectionModule>, ModuleBinder> getModules() {
    return injector().getModules();
  }

  @Override
  public <T> void putInstance(Class<T> type, T instance) {
    injector().putInstance(type, instance);
  }
}
