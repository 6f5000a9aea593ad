package com.facebook.orca.prefs;

import com.facebook.prefs.shared.PrefKey;
import com.facebook.prefs.shared.SharedPrefKeys;

/** App-wide messenger preference keys: the badge NUX state and the internal look-and-feel switch. */
public final class MessengerPrefKeys {
  public static final PrefKey MESSENGER_PREFIX = SharedPrefKeys.ROOT.extend("messenger/");
  public static final PrefKey MESSENGER_BADGE_NUX_STATE = MESSENGER_PREFIX.extend("badge_nux_state");
  public static final PrefKey FORCE_FB4A_LOOK_AND_FEEL = MESSENGER_PREFIX.extend("force_fb4a_look_and_feel");

  private MessengerPrefKeys() {}
}
