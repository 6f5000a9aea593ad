package com.facebook.auth.session;

import com.facebook.user.model.User;

/** Replaces the stored logged-in user with fresher data. */
public interface LoggedInUserUpdater {
  void updateLoggedInUser(User user);
}
