/*
 * Reports whether the logged-in user is an employee as a TriState: UNSET while shared preferences
 * are not initialized or no user is logged in, otherwise YES or NO from User.isEmployee. Both
 * dependencies are held as providers and read on every get, so the answer follows the current
 * session.
 */
package com.facebook.auth.inject;

import com.facebook.auth.annotations.LoggedInUser;
import com.facebook.common.util.TriState;
import com.facebook.prefs.shared.FbSharedPreferences;
import com.facebook.user.model.User;

import javax.inject.Inject;
import javax.inject.Provider;

public class IsMeUserAnEmployeeProvider implements Provider<TriState> {
private final Provider<User> loggedInUser;
private final Provider<FbSharedPreferences> prefs;

@Inject
public IsMeUserAnEmployeeProvider(
		@LoggedInUser Provider<User> loggedInUser,
		Provider<FbSharedPreferences> prefs) {
  this.loggedInUser = loggedInUser;
  this.prefs = prefs;
}

@Override
public final TriState get() {
  return getEmployeeStatus();
}

private TriState getEmployeeStatus() {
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
