package com.facebook.orca.fbwebrtc;

import com.facebook.prefs.shared.PrefKey;
import com.facebook.prefs.shared.SharedPrefKeys;

/** Preference keys of voice calls ("webrtc/..."). */
public final class WebrtcPrefKeys {
  public static final PrefKey ROOT = SharedPrefKeys.ROOT.extend("webrtc/");

  /** Whether the user accepted the voice-call terms. */
  public static final PrefKey USER_ACCEPTANCE = ROOT.extend("user_acceptance");

  private WebrtcPrefKeys() {}
}
