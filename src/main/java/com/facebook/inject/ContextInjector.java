/*
 * Wraps an injector so that lookups and instance registration run with a fixed Android Context
 * pushed onto a ContextScope. The providers it returns are ContextPushingProviders, which repeat
 * the push on every get, so the context applies when a value is produced and not only when the
 * provider is fetched. Binding queries, modules and the application injector come straight from
 * the wrapped injector.
 */
package com.facebook.inject;

import android.content.Context;

import com.google.inject.Key;

import java.util.Map;

import javax.inject.Provider;

/**
 * An injector that keeps a reference to a specific ContextScope and a specific
 * Android context to push onto the scope.
 */
public final class ContextInjector extends AbstractInjector {

  final FbInjector injector;
  final ContextScope scopeManager;
  final Context context;

  public ContextInjector(FbInjector injector, ContextScope scope, Context context) {
    this.injector = injector;
    this.scopeManager = scope;
    this.context = context;
  }

  @Override
  public final <T> Provider<T> getProvider(Key<T> key) {
    Provider<T> provider = injector.getProvider(key);
    return new ContextPushingProvider(this, provider);
  }

  @Override
  public final <T> Provider<T> getDeferredProvider(Key<T> key) {
    // Nothing is deferred here: the deferred provider is the same context-pushing provider that
    // getProvider returns.
    return getProvider(key);
  }

  @Override
  public final FbInjector getApplicationInjector() {
    return injector.getApplicationInjector();
  }

  @Override
  public final <T> void putInstance(Class<T> type, T instance) {
    scopeManager.push(context);
    // The nested finally blocks undo scope entry and then the push, in reverse order, so the
    // context is popped even if putInstance throws.
    try {
      ScopeAwareInjector scopeAwareInjector = null;
      if (injector instanceof ScopeAwareInjector) {
        scopeAwareInjector = (ScopeAwareInjector) injector;
        scopeAwareInjector.enterScope(this);
      }
      try {
        injector.putInstance(type, instance);
      } finally {
        if (null != scopeAwareInjector) {
          scopeAwareInjector.exitScope();
        }
      }
    } finally {
      scopeManager.pop();
    }
  }

  @Override
  public final boolean isBound(Key<?> key) {
    return injector.isBound(key);
  }

  @Override
  public final Map<Class<? extends InjectionModule>, ModuleBinder> getModules() {
    return injector.getModules();
  }
}
