package com.facebook.auth.session;

import com.facebook.user.model.User;

public interface AuthSession extends ViewerContextAccessor {
  /**
   * Whether both a user and a viewer context are stored.
   */
  public boolean isLoggedIn();

  /**
   * @return The logged in user
   */
  public User getUser();

  /**
   * In AuthSessionManager, updateSecret makes no change while the session is locked.
   */
  public boolean isLocked();

  /**
   * Whether a logout is under way (AuthOperations.logout).
   */
  public boolean isLoggingOut();
}
