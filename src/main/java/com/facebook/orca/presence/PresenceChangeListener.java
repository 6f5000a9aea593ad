package com.facebook.orca.presence;

import com.facebook.presence.PresenceState;

/**
 * Listener for the presence state of one user.
 */
public abstract class PresenceChangeListener {

  /**
   * Called when the user's presence changes.
   *
   * @param newStatus the new presence state of the user
   */
  public abstract void onPresenceChanged(PresenceState newStatus);
}
