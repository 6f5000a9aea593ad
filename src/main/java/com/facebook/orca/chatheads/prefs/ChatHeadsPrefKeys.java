package com.facebook.orca.chatheads.prefs;

import com.facebook.orca.prefs.PrefKeys;
import com.facebook.prefs.shared.PrefKey;

/** Preference keys the chat-heads service watches and the internal settings screen writes. */
public final class ChatHeadsPrefKeys {
  /** The user's chat-heads switch: the same key the settings screens write. */
  public static final PrefKey CHAT_HEADS_KEY = PrefKeys.CHAT_HEADS_ENABLED;
  public static final PrefKey TRANSLUCENT_WHEN_INACTIVE = PrefKeys.CHAT_HEADS_PREFIX.extend("translucent_when_inactive");
  public static final PrefKey ENABLE_CONTACT_CARD = PrefKeys.CHAT_HEADS_PREFIX.extend("enable_contact_card");

  private ChatHeadsPrefKeys() {}
}
