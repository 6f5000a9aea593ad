package com.facebook.push.prefs;

import com.facebook.prefs.shared.PrefKey;
import com.facebook.prefs.shared.SharedPrefKeys;

/** Preference keys of push and chat availability, all under "push/". */
public final class PushPrefKeys {
  public static final PrefKey PUSH_KEY = SharedPrefKeys.ROOT.extend("push/");
  /** Whether the viewer shows as available for chat. */
  public static final PrefKey CHAT_AVAILABILITY = PUSH_KEY.extend("chat_availability");

  private PushPrefKeys() {}
}
