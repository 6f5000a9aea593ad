package com.facebook.inject.binding;

import java.util.List;

/**
 * Adds elements to a set binding; each element is the instance bound to the added class.
 */
public final class MultiBinder<T> {
  private final List<Class<?>> elements;

  public MultiBinder(List<Class<?>> elements) {
    this.elements = elements;
  }

  public MultiBinder<T> add(Class<? extends T> elementClass) {
    elements.add(elementClass);
    return this;
  }
}
