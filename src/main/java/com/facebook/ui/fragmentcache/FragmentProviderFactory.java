/*
 * Lazily builds one shared FragmentProviderFactory inside the injector's singleton and context
 * scopes, and offers a static helper that builds FragmentProvider instances without needing that
 * instance.
 */
package com.facebook.ui.fragmentcache;

import android.support.v4.app.FragmentManager;

import com.facebook.inject.ContextScope;
import com.facebook.inject.InjectorApi;
import com.facebook.inject.InjectionScopeStack;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class FragmentProviderFactory {
  private static FragmentProviderFactory instance;

  private static FragmentProviderFactory createInstance() {
    return new FragmentProviderFactory();
  }

  @Inject
  public FragmentProviderFactory() {}

  /**
   * Static and uncached, so each call returns a new provider with its own fragment table.
   */
  public static FragmentProvider createProvider(
      String tag,
      FragmentManager manager,
      FragmentFactory factory) {
    return new FragmentProvider(tag, manager, factory);
  }

  /**
   * Returns the singleton instance, creating it inside the singleton and context scopes.
   */
  public static FragmentProviderFactory getInstance(InjectorApi injector) {
    // The class lock makes the null check and creation atomic, so concurrent callers get the same
    // instance.
    synchronized (FragmentProviderFactory.class) {
      if (instance == null) {
        InjectionScopeStack scopeStack = InjectionScopeStack.getInstance();
        scopeStack.enterScope(Singleton.class);
        try {
          ContextScope scope = injector.getInstance(ContextScope.class);
          scope.pushBaseContext();
          try {
            injector.getApplicationInjector();
            instance = createInstance();
          } finally {
            // The nested finally blocks pop the context and exit the singleton scope in reverse
            // order, even if creation throws.
            scope.pop();
          }
        } finally {
          scopeStack.exitScope(Singleton.class);
        }
      }
    }
    return instance;
  }
}
