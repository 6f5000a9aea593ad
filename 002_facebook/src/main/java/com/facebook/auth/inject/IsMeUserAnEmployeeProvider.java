package com.facebook.auth.inject;

import com.facebook.auth.annotations.LoggedInUser;
import com.facebook.common.util.TriState;
import com.facebook.prefs.shared.SharedPrefs;
import com.facebook.user.model.User;

import javax.inject.Inject;
import javax.inject.Provider;

public class IsMeUserAnEmployeeProvider implements Provider {
private final Provider<User> loggedInUser;
private final Provider<SharedPrefs> prefs;

@Inject
public IsMeUserAnEmployeeProvider(
		@LoggedInUser Provider<User> loggedInUser,
		Provider<SharedPrefs> prefs) {
  this.loggedInUser = loggedInUser;
  this.prefs = prefs;
}

@Override
public final Object get() {
  return getEmployeeStatus();
}

/**
 * UNSET means the status is unknown: prefs are not yet initialized or no user is logged in.
 */
private TriState getEmployeeStatus() {
  // This is checked first so the user provider is not consulted before prefs load.
  if (!prefs.get().isInitialized()) {
    return TriState.UNSET;
  }

  User loggedInUser = this.loggedInUser.get();
  if (loggedInUser == null) {
    return TriState.UNSET;
  }

  return loggedInUser.isEmployee() ? TriState.YES : TriState.NO;
  }
}
