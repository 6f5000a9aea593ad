package com.facebook.inject.binding;

import java.lang.annotation.Annotation;

import javax.inject.Provider;

/**
 * Step of a binding that names where instances come from.
 */
public interface TargetBinder<T> extends ScopedBinder {
  /** Links to the unannotated binding of {@code implementation}. */
  ScopedBinder to(Class<? extends T> implementation);

  /** Links to the binding of {@code implementation} qualified by {@code annotation}. */
  ScopedBinder toAnnotated(Class<? extends T> implementation, Class<? extends Annotation> annotation);

  void toInstance(T object);

  ScopedBinder toProvider(Provider<? extends T> provider);

  /** Uses one instance of {@code providerClass}, made by the injector on first use. */
  ScopedBinder toProviderClass(Class<? extends Provider<? extends T>> providerClass);
}
