/*
 * Lazy Provider that keeps an injector and, on every get, delegates to
 * LoggedInUserKeyProvider.getLoggedInUserKey, so the key is resolved when asked rather than when
 * built.
 */
package com.facebook.auth.inject;

import com.facebook.inject.InjectorApi;
import com.facebook.user.model.UserKey;

import javax.inject.Provider;

public final class LoggedInUserKeySupplier implements Provider {
private final InjectorApi injector;

@Override
public final Object get() {
  return resolveLoggedInUserKey();
}

LoggedInUserKeySupplier(final InjectorApi injector) {
  this.injector = injector;
}

private UserKey resolveLoggedInUserKey() {
  return LoggedInUserKeyProvider.getLoggedInUserKey(injector);
}
}
