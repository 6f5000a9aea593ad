/*
 * Supplies the @LoggedInUser User by calling AuthSessionManager.getUser, which returns null while
 * the session is suspended or no user is stored.
 */
package com.facebook.auth.inject;

import com.facebook.auth.session.AuthSessionManager;
import com.facebook.inject.AbstractProvider;
import com.facebook.user.model.User;

final class LoggedInUserProvider extends AbstractProvider {
@Override
public final Object get() {
  return resolveLoggedInUser();
}

private User resolveLoggedInUser() {
  return getInstance(AuthSessionManager.class).getUser();
  }
}
