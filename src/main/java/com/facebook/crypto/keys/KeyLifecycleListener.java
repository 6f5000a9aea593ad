/*
 * Ties the session key to auth events. With KeyProviderImpl, each login overwrites any stored key
 * with a fresh random one, and each logout blanks it, so getKey then throws LoggedOutException
 * until the user logs in again.
 */
package com.facebook.crypto.keys;

import com.facebook.auth.listener.AbstractAuthListener;
import com.facebook.crypto.annotations.LoggedInUser;

import javax.inject.Inject;

/**
 * Generates the key on login and destroys it on logout.
 */
public class KeyLifecycleListener extends AbstractAuthListener {
  private KeyProvider keyProvider;

  @Inject
  public KeyLifecycleListener(@LoggedInUser KeyProvider keyProvider) {
    this.keyProvider = keyProvider;
  }

  @Override
  public final void onLogin() {
    keyProvider.generateKey();
  }

  @Override
  public final void onLogout() {
    keyProvider.destroyKey();
  }

}
