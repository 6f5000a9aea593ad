/*
 * Implements the InjectorApi conveniences by turning a class and an optional annotation into a
 * Guice Key. A Set<T> key is used for multibindings. Every lookup ends in getProvider(Key) or
 * isBound, which subclasses supply. Deferred and lazy providers resolve the binding on each get,
 * while scoped providers use the context that is current when they are made.
 */
package com.facebook.inject;

import android.content.Context;

import com.google.inject.Key;
import com.google.inject.util.Types;

import java.lang.annotation.Annotation;
import java.util.Set;

import javax.inject.Provider;

/**
 * Implements the convenience lookups of {@link InjectorApi} on top of {@link #getProvider(Key)}.
 */
public abstract class AbstractInjector extends FbInjector {

  /**
   * A null annotation means an unannotated key, so key(Foo.class, null) equals Key.get(Foo.class).
   */
  static <T> Key<T> key(Class<T> type, Class<? extends Annotation> annotation) {
    return annotation == null ? Key.get(type) : Key.get(type, annotation);
  }

  @SuppressWarnings("unchecked")
  static <T> Key<Set<T>> setKey(Class<T> type, Class<? extends Annotation> annotation) {
    // Types.setOf builds the parameterized Set<T> type at runtime. Key.get of a Type is not typed
    // as Set<T>, hence the unchecked cast.
    return (Key<Set<T>>) (annotation == null
        ? Key.get(Types.setOf(type))
        : Key.get(Types.setOf(type), annotation));
  }

  @Override
  public <T> Provider<T> getProvider(Class<T> type) {
    return getProvider(Key.get(type));
  }

  @Override
  public <T> Provider<T> getProvider(Class<T> type, Class<? extends Annotation> annotation) {
    return getProvider(key(type, annotation));
  }

  @Override
  public <T> LazyProvider<T> getLazy(Class<T> type) {
    // A null annotation asks for the unannotated binding.
    return getLazy(type, null);
  }

  @Override
  public <T> LazyProvider<T> getLazy(Class<T> type, Class<? extends Annotation> annotation) {
    return new LazyProvider<T>(getDeferredProvider(key(type, annotation)));
  }

  /** The binding is looked up on each get(), not now. */
  @Override
  public <T> Provider<T> getDeferredProvider(final Key<T> key) {
    // getProvider(key) runs on every get, so a missing binding fails when the value is requested,
    // not when this provider is made.
    return new Provider<T>() {
      @Override
      public T get() {
        return getProvider(key).get();
      }
    };
  }

  @Override
  public <T> Provider<T> getScopedProvider(Class<T> type) {
    return getScopedProvider(type, null);
  }

  /** A provider that gives instances as seen from the context that is current now. */
  @Override
  public <T> Provider<T> getScopedProvider(Class<T> type, Class<? extends Annotation> annotation) {
    // The scope's context is read once, here. The returned provider comes from a new
    // ContextInjector built over the application injector with that context.
    ContextScope scope = getInstance(ContextScope.class);
    Context context = scope.getContext();
    return new ContextInjector(getApplicationInjector(), scope, context)
        .getProvider(key(type, annotation));
  }

  @Override
  public <T> T getInstance(Key<T> key) {
    return getProvider(key).get();
  }

  @Override
  public <T> T getInstance(Class<T> type) {
    return getProvider(Key.get(type)).get();
  }

  @Override
  public <T> T getInstance(Class<T> type, Class<? extends Annotation> annotation) {
    return getProvider(key(type, annotation)).get();
  }

  @Override
  public <T> Set<T> getSet(Class<T> type) {
    // With a null annotation this asks for the unannotated Set<T> multibinding.
    return getInstance(setKey(type, null));
  }

  @Override
  public <T> Set<T> getSet(Class<T> type, Class<? extends Annotation> annotation) {
    return getInstance(setKey(type, annotation));
  }

  @Override
  public <T> LazyProvider<Set<T>> getLazySet(Class<T> type, Class<? extends Annotation> annotation) {
    return new LazyProvider<Set<T>>(getDeferredProvider(setKey(type, annotation)));
  }

  @Override
  public <T> Provider<Set<T>> getSetProvider(Class<T> type) {
    return getProvider(setKey(type, null));
  }

  /** This injector, once checked that {@code module} is installed. */
  @Override
  public FbInjector getScopedInjector(Class<? extends InjectionModule> module) {
    // Only checks that the module class is a key of getModules(); the returned injector is this
    // same one.
    if (!getModules().containsKey(module)) {
      throw new IllegalArgumentException(module.getName() + " is not installed in this injector");
    }
    return this;
  }

  @Override
  public <T> boolean hasBinding(Class<T> type, Class<? extends Annotation> annotation) {
    return isBound(key(type, annotation));
  }

  @Override
  public void injectComponent(Object component) {
    // Injection is delegated to the application injector, not done by this one.
    getApplicationInjector().injectComponent(component);
  }
}
