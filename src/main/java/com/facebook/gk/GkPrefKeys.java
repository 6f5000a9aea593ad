package com.facebook.gk;

import com.facebook.prefs.shared.PrefKey;
import com.facebook.prefs.shared.SharedPrefKeys;

/** Preference keys under which gatekeeper values are stored ("gk/<name>"). */
public final class GkPrefKeys {
  public static final PrefKey GATEKEEPER_PREFIX = SharedPrefKeys.ROOT.extend("gk/");

  private GkPrefKeys() {}

  public static PrefKey forGatekeeper(String name) {
    return GATEKEEPER_PREFIX.extend(name);
  }
}
