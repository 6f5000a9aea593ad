package com.facebook.messenger.neue.availability.policy;

import com.facebook.inject.InjectorApi;
import com.facebook.prefs.shared.FbSharedPreferences;
import com.facebook.push.prefs.PushPrefKeys;

/**
 * The user's chat availability: the state a screen keeps (re-read by {@link #refresh()}) and the
 * policy that says whether the setting is offered. Unset, the user is available when the policy
 * allows it; with the policy off the user is never available.
 */
public class ChatAvailabilityModule {
  private final FbSharedPreferences prefs;
  private final ChatAvailabilityPolicy policy;
  private final ChatAvailabilityState availability;

  public ChatAvailabilityModule(FbSharedPreferences prefs, ChatAvailabilityState availability) {
    this.prefs = prefs;
    this.policy = new ChatAvailabilityPolicy(prefs);
    this.availability = availability;
    refresh();
  }

  public static ChatAvailabilityModule getInstance(InjectorApi injector) {
    return new ChatAvailabilityModule(injector.getInstance(FbSharedPreferences.class),
        injector.getInstance(ChatAvailabilityState.class));
  }

  public ChatAvailabilityPolicy getPolicy() {
    return this.policy;
  }

  public ChatAvailabilityState getAvailability() {
    return this.availability;
  }

  public void refresh() {
    boolean enabled = this.policy.isEnabled();
    this.availability.setAvailable(enabled && this.prefs.getBoolean(PushPrefKeys.CHAT_AVAILABILITY, true));
  }
}
