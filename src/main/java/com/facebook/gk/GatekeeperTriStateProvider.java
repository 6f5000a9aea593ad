package com.facebook.gk;

import com.facebook.common.util.TriState;
import com.facebook.inject.AbstractProvider;
import com.facebook.prefs.shared.FbSharedPreferences;

/** Provides a gatekeeper's value from the preferences: YES, NO or UNSET when never stored. */
public class GatekeeperTriStateProvider extends AbstractProvider<TriState> {
  private final String gatekeeper;

  public GatekeeperTriStateProvider(String gatekeeper) {
    this.gatekeeper = gatekeeper;
  }

  @Override
  public TriState get() {
    return getInstance(FbSharedPreferences.class).getTriState(GkPrefKeys.forGatekeeper(gatekeeper));
  }
}
