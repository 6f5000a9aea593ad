package com.facebook.contacts.upload.killswitch;

/** The value SetKillSwitchMethod sends: whether contacts sync is on for the user. */
public final class KillSwitchParams {
  public final boolean enabled;

  public KillSwitchParams(boolean enabled) {
    this.enabled = enabled;
  }
}
