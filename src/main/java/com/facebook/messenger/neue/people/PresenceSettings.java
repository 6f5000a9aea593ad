package com.facebook.messenger.neue.people;

import com.facebook.prefs.shared.FbSharedPreferences;
import com.facebook.push.prefs.PushPrefKeys;

/** Whether the viewer shows and sees presence: the chat-availability setting (on unless turned off). */
public class PresenceSettings {
  private final FbSharedPreferences prefs;

  public PresenceSettings(FbSharedPreferences prefs) {
    this.prefs = prefs;
  }

  public boolean isPresenceEnabled() {
    return prefs.getBoolean(PushPrefKeys.CHAT_AVAILABILITY, true);
  }
}
