package com.facebook.auth.logout;

import com.facebook.auth.component.AuthComponent;

/** Told when the user has logged out, e.g. to empty a cache. */
public interface UserLoggedOutListener extends AuthComponent {
  void onUserLoggedOut();

  @Override
  default void onLogout() {
    onUserLoggedOut();
  }
}
