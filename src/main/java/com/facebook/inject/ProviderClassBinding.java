package com.facebook.inject;

import javax.inject.Provider;

/**
 * Target of a provider-class binding: the injector makes one provider of that class on first use
 * and asks it for each instance.
 */
public final class ProviderClassBinding<T> extends AbstractProvider<T> {
  private final Class<? extends Provider<? extends T>> providerClass;
  private Provider<? extends T> provider;

  public ProviderClassBinding(Class<? extends Provider<? extends T>> providerClass) {
    this.providerClass = providerClass;
  }

  @Override
  public T get() {
    Provider<? extends T> current;
    synchronized (this) {
      if (provider == null) {
        provider = getInstance(providerClass);
      }
      current = provider;
    }
    return current.get();
  }
}
