/*
 * Yields the logged-in user's UserKey, or null when the @LoggedInUser User is null. The
 * injector-facing get reads the user through AbstractProvider.getInstance. The static
 * getLoggedInUserKey does the same against a given InjectorApi, and getLoggedInUserKeyProvider
 * returns a LoggedInUserKeySupplier that repeats that lookup.
 */
package com.facebook.auth.inject;

import com.facebook.auth.annotations.LoggedInUser;
import com.facebook.inject.AbstractProvider;
import com.facebook.inject.InjectorApi;
import com.facebook.user.model.User;
import com.facebook.user.model.UserKey;

import javax.inject.Provider;

public final class LoggedInUserKeyProvider extends AbstractProvider {
public static UserKey getLoggedInUserKey(InjectorApi injector) {
  return loadLoggedInUserKey(injector);
}

public static Provider<UserKey> getLoggedInUserKeyProvider(InjectorApi injector) {
  return new LoggedInUserKeySupplier(injector);
}

private LoggedInUserKeyProvider() {}

@Override
public final Object get() {
  return lookupLoggedInUserKey();
}

private UserKey lookupLoggedInUserKey() {
  User user = getInstance(User.class, LoggedInUser.class);

  return user != null ? user.getUserKey() : null;
}

private static UserKey loadLoggedInUserKey(final InjectorApi injector) {
  User user = injector.getInstance(User.class, LoggedInUser.class);

  return user != null ? user.getUserKey() : null;
}
}
