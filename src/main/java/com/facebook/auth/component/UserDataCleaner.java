package com.facebook.auth.component;

/** Holds data of the logged-in user that is dropped at logout. */
public interface UserDataCleaner extends AuthComponent {
  void clearUserData();

  @Override
  default void onLogout() {
    clearUserData();
  }
}
