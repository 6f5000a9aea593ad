package com.facebook.interstitial.component;

import com.facebook.auth.component.AuthComponent;
import com.facebook.config.background.ConfigurationComponent;

import javax.inject.Inject;

/**
 * Interstitials' place in the auth and background-configuration component sets. It holds no
 * per-user state (the controllers keep their own), so the login and logout hooks keep their
 * defaults.
 */
public class InterstitialConfigComponent implements AuthComponent, ConfigurationComponent {
  @Inject
  public InterstitialConfigComponent() {
  }
}
