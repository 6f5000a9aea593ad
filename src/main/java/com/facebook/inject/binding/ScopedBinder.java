package com.facebook.inject.binding;

import java.lang.annotation.Annotation;

/**
 * Last step of a binding: the scope its instances live in (none means a new instance each time).
 */
public interface ScopedBinder {
  /** Scopes the binding by a scope annotation, e.g. Singleton or a scope bound with bindScope. */
  void in(Class<? extends Annotation> scopeAnnotation);

  /** Same as {@code in(Singleton.class)}. */
  void asSingleton();
}
