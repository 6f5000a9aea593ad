package com.facebook.auth.logout;

import com.facebook.auth.component.AuthComponent;

/** Empties a database of the logged-in user's data at logout. */
public interface DatabaseClearer extends AuthComponent {
  void clearDatabase();

  @Override
  default void onLogout() {
    clearDatabase();
  }
}
