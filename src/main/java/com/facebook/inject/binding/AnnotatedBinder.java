package com.facebook.inject.binding;

import java.lang.annotation.Annotation;

/**
 * First step of a binding: optionally qualify the bound type with a binding annotation.
 */
public interface AnnotatedBinder<T> extends TargetBinder<T> {
  TargetBinder<T> annotatedWith(Class<? extends Annotation> annotationType);
}
