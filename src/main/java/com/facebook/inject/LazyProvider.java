package com.facebook.inject;

import javax.inject.Provider;

/**
 * A provider that asks its source once, on the first {@link #get()}, and then keeps the result.
 */
public final class LazyProvider<T> implements Provider<T> {
  private Provider<? extends T> source;
  private T value;

  public LazyProvider(Provider<? extends T> source) {
    this.source = source;
  }

  @Override
  public synchronized T get() {
    if (source != null) {
      value = source.get();
      source = null;
    }
    return value;
  }
}
