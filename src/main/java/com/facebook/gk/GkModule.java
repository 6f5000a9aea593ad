package com.facebook.gk;

import com.facebook.auth.component.AuthComponent;
import com.facebook.inject.AbstractModule;
import com.facebook.prefs.shared.SharedPrefsModule;

/**
 * Module of the gatekeepers: their values live in the preferences (see GkPrefKeys); other modules
 * add the gatekeeper names they need and listeners for changes. Their values are fetched after
 * each login.
 */
public class GkModule extends AbstractModule {
  @Override
  protected void configure() {
    require(SharedPrefsModule.class);
    declareMultiBinding(GatekeeperSetProvider.class);
    declareMultiBinding(GatekeeperListener.class);
    bindMulti(AuthComponent.class).add(GatekeeperFetchComponent.class);
  }
}
