/*
 * Records the target of a binding in the BindingStore: a linked key, a fixed instance, a provider
 * object or a provider class. Every method except toInstance returns the builder as a
 * ScopedBinder, so a scope can be chained after it.
 */
package com.facebook.inject.binding;

import com.facebook.inject.BindingStore;
import com.facebook.inject.ConstantProvider;
import com.facebook.inject.KeyBinding;
import com.facebook.inject.ProviderClassBinding;

import com.google.inject.Key;

import java.lang.annotation.Annotation;

import javax.inject.Provider;

public class LinkedBindingBuilder<T> extends AbstractBindingBuilder<T>
    implements TargetBinder<T> {

  public LinkedBindingBuilder(BindingStore<T> store) {
    super(store);
  }

  @Override
  public final ScopedBinder to(Class<? extends T> implementaion) {
    this.store.add(new KeyBinding<T>(Key.get(implementaion)));
    return this;
  }

  @Override
  public final ScopedBinder toAnnotated(Class<? extends T> implementaion, Class<? extends Annotation> annotation) {
    // Builds the same KeyBinding as to, but the target key carries the annotation, so the link
    // goes to that annotated binding.
    return toKey(Key.get(implementaion, annotation));
  }

  private ScopedBinder toKey(Key<? extends T> key) {
    this.store.add(new KeyBinding<T>(key));
    return this;
  }

  @Override
  public final void toInstance(T object) {
    // Wraps the value in a ConstantProvider and returns nothing, so no scope can follow.
    this.store.add(new ConstantProvider<T>(object));
  }

  @Override
  public final ScopedBinder toProvider(Provider<? extends T> provider) {
    this.store.add(provider);
    return this;
  }

  @Override
  public final ScopedBinder toProviderClass(
      Class<? extends Provider<? extends T>> providerClass) {
    this.store.add(new ProviderClassBinding<T>(providerClass));
    return this;
  }

}
