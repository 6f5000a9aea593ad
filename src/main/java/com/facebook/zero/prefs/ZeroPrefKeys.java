package com.facebook.zero.prefs;

import com.facebook.prefs.shared.PrefKey;
import com.facebook.prefs.shared.SharedPrefKeys;

/** Preference keys of the free-data-plan (zero rating) answers. */
public final class ZeroPrefKeys {
  public static final PrefKey ROOT = SharedPrefKeys.ROOT.extend("zero_rating/");

  /** The answer for starting a call. */
  public static final PrefKey WEBRTC_CALL_KEY = ROOT.extend("webrtc_call");

  /** The zero rating token the server last gave. */
  public static final PrefKey TOKEN = ROOT.extend("token");

  private ZeroPrefKeys() {}
}
