package com.facebook.inject.binding;

import com.facebook.inject.BindingStore;

import java.lang.annotation.Annotation;

import javax.inject.Singleton;

/**
 * Base of the binding builders: writes every step into one {@link BindingStore}.
 */
public abstract class AbstractBindingBuilder<T> implements ScopedBinder {
  protected final BindingStore<T> store;

  protected AbstractBindingBuilder(BindingStore<T> store) {
    this.store = store;
  }

  @Override
  public final void in(Class<? extends Annotation> scopeAnnotation) {
    store.setScope(scopeAnnotation);
  }

  @Override
  public final void asSingleton() {
    in(Singleton.class);
  }
}
