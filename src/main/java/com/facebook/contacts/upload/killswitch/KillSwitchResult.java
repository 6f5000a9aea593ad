package com.facebook.contacts.upload.killswitch;

/** What FetchKillSwitchMethod reads: whether contacts sync is on for the user. */
public final class KillSwitchResult {
  private final boolean enabled;

  public KillSwitchResult(boolean enabled) {
    this.enabled = enabled;
  }

  public boolean isEnabled() {
    return enabled;
  }
}
