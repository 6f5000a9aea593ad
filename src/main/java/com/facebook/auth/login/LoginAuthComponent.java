package com.facebook.auth.login;

import com.facebook.auth.component.AuthComponent;
import com.facebook.auth.prefs.AuthPrefKeys;
import com.facebook.prefs.shared.FbSharedPreferences;

/**
 * The login flow's auth component: at logout it sets {@link AuthPrefKeys#LOGOUT_MARKER}, so a
 * deliberate logout is remembered until credentials are saved again.
 */
public class LoginAuthComponent implements AuthComponent {
  private final FbSharedPreferences prefs;

  public LoginAuthComponent(FbSharedPreferences prefs) {
    this.prefs = prefs;
  }

  @Override
  public void onLogout() {
    prefs.edit().putBoolean(AuthPrefKeys.LOGOUT_MARKER, true).commit();
  }
}
