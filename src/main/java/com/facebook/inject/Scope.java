package com.facebook.inject;

import com.google.inject.Key;

import java.lang.annotation.Annotation;

import javax.inject.Provider;

/**
 * A scope: wraps a binding's unscoped provider in one that decides when to reuse an instance.
 */
public interface Scope {
  /** Returns a provider that gives instances of {@code key} from {@code unscoped} under this scope. */
  <T> Provider<T> scope(Key<T> key, Provider<T> unscoped);

  /** The scope annotation this scope stands for, e.g. {@link ContextScoped}. */
  Class<? extends Annotation> annotationType();
}
