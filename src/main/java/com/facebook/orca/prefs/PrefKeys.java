package com.facebook.orca.prefs;

import com.facebook.prefs.shared.PrefKey;
import com.facebook.prefs.shared.SharedPrefKeys;

/** Preference keys of the chat-heads settings, read by the chat-heads service and written by the settings screens. */
public final class PrefKeys {
  public static final PrefKey CHAT_HEADS_PREFIX = SharedPrefKeys.ROOT.extend("chat_heads/");
  /** Whether the user has chat heads on; the settings screen's switch and the service read the same key. */
  public static final PrefKey CHAT_HEADS_ENABLED = CHAT_HEADS_PREFIX.extend("enabled");
  public static final PrefKey CHAT_HEADS_SETTING = CHAT_HEADS_PREFIX.extend("setting");
  public static final PrefKey CHAT_HEADS_DIALOG_CHOICE = CHAT_HEADS_PREFIX.extend("dialog_choice");
  public static final PrefKey PRIMARY_CHAT_HEAD_SERVICE = CHAT_HEADS_PREFIX.extend("primary_service");
  public static final PrefKey diveHeadShortcutNotification = CHAT_HEADS_PREFIX.extend("dive_head_shortcut_notification");
  public static final PrefKey hideChatHeadsFullscreen = CHAT_HEADS_PREFIX.extend("hide_full_screen");

  private PrefKeys() {}
}
