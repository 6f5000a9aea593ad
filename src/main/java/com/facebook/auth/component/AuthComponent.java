package com.facebook.auth.component;

/**
 * Takes part in the session's life: told after a login and at logout (AuthOperations calls every
 * AuthComponent and AuthListener bound in the sets). Both hooks do nothing by default.
 */
public interface AuthComponent {
  /** Called after the new session's credentials and user are stored. */
  default void onLogin() {}

  /** Called at logout, while the old session can still be read; drop the user's data here. */
  default void onLogout() {}
}
