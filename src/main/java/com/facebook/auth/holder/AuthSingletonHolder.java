/*
 * Lazily builds one process-wide AuthSingletonHolder, an event bus typed on AuthEvent and
 * AuthEventHandler. getInstance creates it under the class lock. Around construction it enters the
 * Singleton injection scope and pushes the base context. Both are undone in nested finally blocks
 * in reverse order, so a failing lookup or constructor leaves neither the scope stack nor the
 * context stack changed.
 */
package com.facebook.auth.holder;

import com.facebook.base.event.TypedEventBus;
import com.facebook.inject.ContextScope;
import com.facebook.inject.InjectorApi;
import com.facebook.inject.InjectionScopeStack;

import javax.inject.Inject;
import javax.inject.Singleton;

public class AuthSingletonHolder extends TypedEventBus<AuthEvent, AuthEventHandler> {

    /**
     * Written only inside the class-locked block in getInstance and never reset, so after the
     * first call later calls skip scope entry.
     */
    private static AuthSingletonHolder instance;

    @Inject
    public AuthSingletonHolder() {
      super();
    }

    /**
     * Lazily creates the shared instance while the singleton scope is entered.
     */
    public static AuthSingletonHolder getInstance(final InjectorApi injector) {
      // Holding the class lock across the null check and the assignment means concurrent first
      // callers build a single instance.
      synchronized (AuthSingletonHolder.class) {
        if (instance == null) {
          InjectionScopeStack scopeSet = InjectionScopeStack.getInstance();
          scopeSet.enterScope(Singleton.class);

          try {
            ContextScope context = injector.getInstance(ContextScope.class);
            context.pushBaseContext();
            try {
              injector.getApplicationInjector();
              instance = create();
            } finally {
              context.pop();
            }
          } finally {
            scopeSet.exitScope(Singleton.class);
          }
        }
      }

      return instance;
    }

    private static AuthSingletonHolder create() {
      return new AuthSingletonHolder();
    }

}
