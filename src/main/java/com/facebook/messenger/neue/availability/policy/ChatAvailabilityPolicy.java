package com.facebook.messenger.neue.availability.policy;

import com.facebook.common.util.TriState;
import com.facebook.gk.GkPrefKeys;
import com.facebook.prefs.shared.FbSharedPreferences;
import com.facebook.prefs.shared.PrefKey;

/**
 * Whether the chat availability setting is offered, by its gatekeeper; an unset gatekeeper leaves
 * it offered.
 */
public class ChatAvailabilityPolicy {
  static final PrefKey GATEKEEPER = GkPrefKeys.forGatekeeper("messenger_chat_availability_android");
  private final FbSharedPreferences prefs;

  public ChatAvailabilityPolicy(FbSharedPreferences prefs) {
    this.prefs = prefs;
  }

  public boolean isEnabled() {
    return this.prefs.getTriState(GATEKEEPER) != TriState.NO;
  }
}
