package com.facebook.inject;

import javax.inject.Provider;

/**
 * A simple implementation of a {@link Provider} that returns a constant
 * value.
 *
 * @param <T> the type of value that this provider returns
 */
public final class ConstantProvider<T> implements Provider<T> {
  private final T value;

  public ConstantProvider(T value) {
    this.value = value;
  }

  /**
   * Returns the same reference on every call, including null if built with null; nothing is
   * copied.
   */
  @Override
  public final T get() {
    return value;
  }
}
