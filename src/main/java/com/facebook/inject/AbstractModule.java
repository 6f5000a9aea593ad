package com.facebook.inject;

import com.facebook.inject.binding.AnnotatedBinder;
import com.facebook.inject.binding.MultiBinder;

import java.lang.annotation.Annotation;

/**
 * Base of the app's modules: {@link #configure()} registers bindings through the helpers here,
 * which forward to this module's {@link ModuleBinder}.
 */
public abstract class AbstractModule implements InjectionModule {
  private ModuleBinder binder;

  @Override
  public final void install(ModuleBinder binder) {
    this.binder = binder;
    configure();
  }

  protected abstract void configure();

  protected final ModuleBinder getModuleBinder() {
    if (binder == null) {
      throw new IllegalStateException("Bindings can only be made during configure()");
    }
    return binder;
  }

  /** Installs {@code module} too (once per injector). */
  protected final void require(Class<? extends InjectionModule> module) {
    getModuleBinder().installModule(module);
  }

  /**
   * Classes of this module's package that have no explicit binding are made by the injector on
   * demand (static getInstance(InjectorApi) factory or @Inject constructor), so nothing is
   * registered here.
   */
  protected final void installAutoBindings() {
    getModuleBinder();
  }

  protected final <T> AnnotatedBinder<T> bind(Class<T> type) {
    return getModuleBinder().bind(type);
  }

  protected final <T> AnnotatedBinder<T> bindDefault(Class<T> type) {
    return getModuleBinder().bindDefault(type);
  }

  protected final <T> MultiBinder<T> bindMulti(Class<T> type) {
    return getModuleBinder().bindMulti(type);
  }

  protected final <T> MultiBinder<T> bindMulti(Class<T> type, Class<? extends Annotation> annotation) {
    return getModuleBinder().bindMulti(type, annotation);
  }

  protected final void declareMultiBinding(Class<?> type) {
    getModuleBinder().declareMultiBinding(type);
  }

  protected final void declareBinding(Class<?> type) {
    getModuleBinder().declareBinding(type);
  }

  protected final void declareBinding(Class<?> type, Class<? extends Annotation> annotation) {
    getModuleBinder().declareBinding(type, annotation);
  }

  protected final void bindScope(Class<? extends Annotation> scopeAnnotation, Scope scope) {
    getModuleBinder().bindScope(scopeAnnotation, scope);
  }

  @Override
  public void configureErrorReporter(FbInjector injector) {
  }

  @Override
  public void init(FbInjector injector) {
  }
}
