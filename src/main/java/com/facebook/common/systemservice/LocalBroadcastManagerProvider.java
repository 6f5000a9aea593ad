/*
 * Supplies the LocalBroadcastManager tied to the application Context. The static getInstance
 * caches one manager in a static field, while get asks LocalBroadcastManager on every call and
 * never touches that cache.
 */
package com.facebook.common.systemservice;

import android.content.Context;
import android.support.v4.content.LocalBroadcastManager;

import com.facebook.inject.AbstractProvider;
import com.facebook.inject.ContextScope;
import com.facebook.inject.InjectorApi;
import com.facebook.inject.InjectionScopeStack;

import javax.inject.Singleton;

/**
 * Gets LocalBroadcastManager
 */
public class LocalBroadcastManagerProvider extends AbstractProvider {
  /**
   * Shared by all getInstance callers; it is written only while the class lock is held and stays
   * null until a lookup returns non-null.
   */
  private static LocalBroadcastManager instance;

  /**
   * Cached for the whole process. The class lock allows only one thread to build it, and after the
   * first non-null result the injector is ignored.
   */
  public static LocalBroadcastManager getInstance(InjectorApi injector) {
    synchronized (LocalBroadcastManagerProvider.class) {
      if (instance == null) {
        // The lookup runs inside the Singleton scope with the base context pushed; the nested
        // finally blocks undo these in reverse order even if the lookup throws, so the scope stack
        // and the context stack stay balanced.
        InjectionScopeStack singletonLike = InjectionScopeStack.getInstance();
        singletonLike.enterScope(Singleton.class);
        try {
          ContextScope contextScope = injector.getInstance(ContextScope.class);
          contextScope.pushBaseContext();
          try {
            // The application injector is requested twice, here and again inside
            // localBroadcastManagerFromInjector. If the result is null, the next call repeats the
            // whole scope setup.
            instance = LocalBroadcastManagerProvider.localBroadcastManagerFromInjector(injector.getApplicationInjector());
          } finally {
            contextScope.pop();
          }
        } finally {
          singletonLike.exitScope(Singleton.class);
        }
      }
    }
    return instance;
  }

  private LocalBroadcastManagerProvider() {}

  private static LocalBroadcastManager localBroadcastManagerFromInjector(InjectorApi injector) {
    Context context = injector.getApplicationInjector().getInstance(Context.class);
    return LocalBroadcastManager.getInstance(context);
  }

  @Override
  public final Object get() {
    return localBroadcastManagerFromSelf();
  }

  private LocalBroadcastManager localBroadcastManagerFromSelf() {
    // No scope change or caching here, unlike getInstance.
    Context context = getApplicationInjector().getInstance(Context.class);
    return LocalBroadcastManager.getInstance(context);
  }
}
