/*
 * Builds a LoginAuthComponent over the FbSharedPreferences the injector gives, where its logout
 * marker is written.
 */
package com.facebook.auth.login;

import com.facebook.inject.AbstractProvider;
import com.facebook.prefs.shared.FbSharedPreferences;

/** Provides the LoginAuthComponent over the shared preferences. */
public class LoginAuthComponentProvider extends AbstractProvider<LoginAuthComponent> {
  @Override
  public LoginAuthComponent get() {
    return new LoginAuthComponent(getInstance(FbSharedPreferences.class));
  }
}
