package com.facebook.orca.prefs;

import com.facebook.prefs.shared.PrefKey;
import com.facebook.prefs.shared.SharedPrefKeys;

/** Preference keys of the first-run flow. */
public final class MessagesPrefKeys {
  public static final PrefKey MESSAGES_PREFIX = SharedPrefKeys.ROOT.extend("messages/");
  /** Whether the welcome step of the first-run flow is still to be shown. */
  public static final PrefKey SHOW_WELCOME_STEP = MESSAGES_PREFIX.extend("show_welcome_step");

  private MessagesPrefKeys() {}
}
