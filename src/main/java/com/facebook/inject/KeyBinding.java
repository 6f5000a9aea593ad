package com.facebook.inject;

import com.google.inject.Key;

/**
 * Target of a linked binding: provides whatever is bound to another key.
 */
public final class KeyBinding<T> extends AbstractProvider<T> {
  private final Key<? extends T> target;

  public KeyBinding(Key<? extends T> target) {
    this.target = target;
  }

  @Override
  public T get() {
    return getInstance(target);
  }
}
