package com.facebook.inject;

import com.facebook.inject.binding.AnnotatedBinder;
import com.facebook.inject.binding.AnnotatedBindingBuilder;
import com.facebook.inject.binding.ComponentBinder;
import com.facebook.inject.binding.MultiBinder;

import com.google.inject.Key;

import java.lang.annotation.Annotation;

/**
 * What one installed module registers its bindings, set bindings, scopes and declarations on.
 */
public final class ModuleBinder implements ModuleHandle {
  private final FbInjectorImpl injector;
  private final Class<? extends InjectionModule> moduleClass;

  ModuleBinder(FbInjectorImpl injector, Class<? extends InjectionModule> moduleClass) {
    this.injector = injector;
    this.moduleClass = moduleClass;
  }

  @Override
  public Class<? extends InjectionModule> getModuleClass() {
    return moduleClass;
  }

  /** Installs a module (once per injector) by its no-argument constructor. */
  public void installModule(Class<? extends InjectionModule> module) {
    injector.installModule(module);
  }

  public <T> AnnotatedBinder<T> bind(Class<T> type) {
    return new AnnotatedBindingBuilder<T>(injector.addBinding(Key.get(type), false, this));
  }

  /** A binding used only when no module makes a plain binding for the same key. */
  public <T> AnnotatedBinder<T> bindDefault(Class<T> type) {
    return new AnnotatedBindingBuilder<T>(injector.addBinding(Key.get(type), true, this));
  }

  public <T> MultiBinder<T> bindMulti(Class<T> type) {
    return bindMulti(type, null);
  }

  public <T> MultiBinder<T> bindMulti(Class<T> type, Class<? extends Annotation> annotation) {
    return new MultiBinder<T>(injector.setElements(AbstractInjector.setKey(type, annotation)));
  }

  /** Makes the set of {@code type} exist even when no module adds to it. */
  public void declareMultiBinding(Class<?> type) {
    injector.setElements(AbstractInjector.setKey(type, null));
  }

  /** States that another module must bind {@code type}; checked when the injector is built. */
  public void declareBinding(Class<?> type) {
    declareBinding(type, null);
  }

  public <T> void declareBinding(Class<T> type, Class<? extends Annotation> annotation) {
    injector.declare(new BindingHolder<T>(AbstractInjector.key(type, annotation), this));
  }

  public void bindScope(Class<? extends Annotation> scopeAnnotation, Scope scope) {
    injector.bindScope(scopeAnnotation, scope);
  }

  public <T> ComponentBinder<T> bindComponent(Class<T> componentClass) {
    return new ComponentBinder<T>(injector.componentInjectors, componentClass);
  }

  @Override
  public String toString() {
    return moduleClass == null ? "the injector" : moduleClass.getName();
  }
}
