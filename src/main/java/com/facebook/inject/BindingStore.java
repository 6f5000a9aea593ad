package com.facebook.inject;

import com.google.inject.Key;

import java.lang.annotation.Annotation;

import javax.inject.Provider;

/**
 * One binding as a module builds it: key, target provider (none: made by the injector from the
 * key's class), scope, and whether it only applies when no other module binds the key.
 */
public final class BindingStore<T> {
  final boolean isDefault;
  final ModuleHandle module;
  private Key<T> key;
  private Provider<? extends T> target;
  private Class<? extends Annotation> scope;

  BindingStore(Key<T> key, boolean isDefault, ModuleHandle module) {
    this.key = key;
    this.isDefault = isDefault;
    this.module = module;
  }

  public Key<T> current() {
    return key;
  }

  /** Replaces the key, e.g. to add a binding annotation. */
  public void add(Key<T> key) {
    this.key = key;
  }

  public void add(Provider<? extends T> target) {
    if (this.target != null) {
      throw new IllegalStateException("Binding for " + key + " already has a target");
    }
    this.target = target;
  }

  public void setScope(Class<? extends Annotation> scope) {
    this.scope = scope;
  }

  Provider<? extends T> target() {
    return target;
  }

  Class<? extends Annotation> scope() {
    return scope;
  }
}
