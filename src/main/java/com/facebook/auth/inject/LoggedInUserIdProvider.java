/*
 * Yields the logged-in user's ID, or null when the @LoggedInUser User is null. As an injector
 * provider it reads the user through AbstractProvider.getInstance. The static helpers do the same
 * lookup against a given InjectorApi, and getLoggedInUserIdProvider wraps that lookup in a
 * LoggedInUserIdSupplier.
 */
package com.facebook.auth.inject;

import com.facebook.auth.annotations.LoggedInUser;
import com.facebook.inject.AbstractProvider;
import com.facebook.inject.InjectorApi;
import com.facebook.user.model.User;

import javax.inject.Provider;

public final class LoggedInUserIdProvider extends AbstractProvider {
public static String getLoggedInUserId(InjectorApi injector) {
  return loadLoggedInUserId(injector);
}

public static Provider<String> getLoggedInUserIdProvider(InjectorApi injector) {
  return new LoggedInUserIdSupplier(injector);
}

private LoggedInUserIdProvider() {}

@Override
public final Object get() {
  return lookupLoggedInUserId();
}

private String lookupLoggedInUserId() {
  User user = getInstance(User.class, LoggedInUser.class);

  return user != null ? user.getId() : null;
}

private static String loadLoggedInUserId(final InjectorApi injector) {
  User user = injector.getInstance(User.class, LoggedInUser.class);

  return user != null ? user.getId() : null;
}
}
