package com.facebook.auth.holder;

import com.facebook.base.event.TypedEventBus;
import com.facebook.inject.InjectionContext;
import com.facebook.inject.InjectorApi;
import com.facebook.inject.ScopeSet;

import javax.inject.Inject;
import javax.inject.Singleton;

public class AuthSingletonHolder extends TypedEventBus<AuthEvent, AuthEventHandler> {

    private static AuthSingletonHolder instance;

    @Inject
    public AuthSingletonHolder() {
      super();
    }

    /**
     * Lazily creates the shared instance while the singleton scope is entered.
     */
    public static AuthSingletonHolder getInstance(final InjectorApi injector) {
      // The class lock makes the null check and the creation atomic, so at most one instance is
      // created.
      synchronized (AuthSingletonHolder.class) {
        if (instance == null) {
          ScopeSet scopeSet = ScopeSet.get();
          // Both scopes are exited in finally blocks, in reverse order of entry. If create throws,
          // instance stays null and the next call retries.
          scopeSet.enter(Singleton.class);

          try {
            InjectionContext context = injector.getInstance(InjectionContext.class);
            context.enter();
            try {
              injector.getApplicationInjector();
              instance = create();
            } finally {
              context.exit();
            }
          } finally {
            scopeSet.exit(Singleton.class);
          }
        }
      }

      return instance;
    }

    private static AuthSingletonHolder create() {
      return new AuthSingletonHolder();
    }

}
