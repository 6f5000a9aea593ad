/*
 * Lazy Provider that keeps an injector and, on each get, calls
 * LoggedInUserIdProvider.getLoggedInUserId with it, so the ID is looked up at call time.
 */
package com.facebook.auth.inject;

import com.facebook.inject.InjectorApi;

import javax.inject.Provider;

public final class LoggedInUserIdSupplier implements Provider {
private final InjectorApi injector;

@Override
public final Object get() {
  return resolveLoggedInUserId();
}

LoggedInUserIdSupplier(final InjectorApi injector) {
  this.injector = injector;
}

private String resolveLoggedInUserId() {
  return LoggedInUserIdProvider.getLoggedInUserId(injector);
}
}
