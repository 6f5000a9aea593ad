package com.facebook.messenger.neue.profile;

/** Releases a {@link MeHeaderPreference} that a screen shows outside a preference screen. */
public final class MeHeaderPreferences {
  private MeHeaderPreferences() {}

  /** Removes the header's prefs listener, as taking it out of a preference screen does. */
  public static void release(MeHeaderPreference header) {
    header.onPrepareForRemoval();
  }
}
