/*
 * Provider for ContextScoped bindings that caches one instance per context. The context comes from
 * the ContextScope. If a PropertyBag is found from it, the instance is stored in that bag keyed by
 * this provider. Otherwise, once an Application is found, a single instance is cached in a field.
 * Entry to and exit from ContextScoped are recorded on the InjectionScopeStack around the lookup.
 */
package com.facebook.inject;

import android.app.Application;
import android.content.Context;

import com.google.common.collect.ImmutableSet;
import com.facebook.base.context.ContextUtils;
import com.facebook.common.propertybag.PropertyBag;

import java.lang.annotation.Annotation;

import javax.inject.Provider;
import javax.inject.Singleton;

public final class ContextScopedProvider<T> implements Provider<T> {

  /** Scopes entered together with ContextScoped when the context is not the Application. */
  private static final ImmutableSet<Class<? extends Annotation>> SINGLETON_SCOPES =
      ImmutableSet.of(
          Singleton.class,
          ThreadLocalScoped.class);
  
  /**
   * This field is used only on the Application path; the PropertyBag path keeps its instance in
   * the bag.
   */
  private T instance;
  private final ContextScope scopeManager;
  private final Provider<T> unscopedProvider;
  
  public ContextScopedProvider(ContextScope scopeManager,
                               Provider<T> unscopedProvider) {
    this.scopeManager = scopeManager;
    this.unscopedProvider = unscopedProvider;
  }

  @Override
  public final T get() {
    InjectionScopeStack tracker = InjectionScopeStack.getInstance();

    Context context = scopeManager.getContext();
    if (context == null) {
      throw new OutOfScopeException("Called context scoped provider outside of context scope");
    }

    // An Application context skips the check against Singleton and ThreadLocalScoped, which runs
    // before ContextScoped is entered.
    if (!(context instanceof Application)) {
      tracker.checkScope(SINGLETON_SCOPES, ContextScoped.class);
    }
    tracker.enterScope(ContextScoped.class);

    try {
      PropertyBag bag = ContextUtils.findContextOfType(context, PropertyBag.class);
      if (bag != null) {
        // Locking on this provider makes the get-then-put on the bag atomic for threads sharing
        // the provider, so one bag never gets two instances.
        synchronized (this) {
          T instance = (T) bag.get(this);
          if (instance == null) {
            instance = unscopedProvider.get();
            bag.put(this, instance);
          }
          return instance;
        }
      } else {
        Application application = ContextUtils.findContextOfType(context, Application.class);
        if (application == null) {
          throw new OutOfScopeException(
              "Context chain contains neither an Application nor a context which implements " +
                  "PropertyBag");
        }
        synchronized (this) {
          if (instance == null) {
            instance = unscopedProvider.get();
          }
          return instance;
        }
      }
    } finally {
      tracker.exitScope(ContextScoped.class);
    }
  }
}
