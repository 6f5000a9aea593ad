/*
 * Declares what callers can ask of an injector: providers, instances, lazy providers and sets.
 * These are looked up by Key, by class, or by class plus a binding annotation. The interface also
 * exposes the injector's modules, its application injector and scoped injectors for each module.
 */
package com.facebook.inject;

import com.google.inject.Key;

import java.lang.annotation.Annotation;
import java.util.Map;
import java.util.Set;

import javax.inject.Provider;

/**
 * Interface for basic interaction with an injector.
 */
public interface InjectorApi {
  public <T> Provider<T> getProvider(Key<T> key);
  
  public <T> Provider<T> getProvider(Class<T> type);

  public <T> Provider<T> getProvider(Class<T> type, Class<? extends Annotation> annotation);

  /**
   * The map is keyed by module class; ContextInjector returns the map of the injector it wraps.
   */
  public Map<Class<? extends InjectionModule>, ModuleBinder> getModules();

  public FbInjector getApplicationInjector();

  public <T> LazyProvider<T> getLazy(Class<T> type);
  
  public <T> LazyProvider<T> getLazy(Class<T> type, Class<? extends Annotation> key);

  /**
   * ContextInjector implements this by returning the same provider as getProvider.
   */
  public <T> Provider<T> getDeferredProvider(Key<T> key);

  public <T> Provider<T> getScopedProvider(Class<T> type);
  
  public <T> Provider<T> getScopedProvider(Class<T> type, Class<? extends Annotation> key);

  /**
   * ContextInjector answers by asking the injector it wraps.
   */
  public boolean isBound(Key<?> key);

  public <T> T getInstance(Key<T> key);

  public <T> T getInstance(Class<T> type);

  public <T> T getInstance(Class<T> type, Class<? extends Annotation> key);

  public <T> Set<T> getSet(Class<T> type);
  public <T> Set<T> getSet(Class<T> type, Class<? extends Annotation> key);
  
  public <T> LazyProvider<Set<T>> getLazySet(Class<T> type, Class<? extends Annotation> key);
  
  public <T> Provider<Set<T>> getSetProvider(Class<T> type);
  
  public FbInjector getScopedInjector(Class<? extends InjectionModule> module);

  public <T> boolean hasBinding(Class<T> type, Class<? extends Annotation> key);
}
