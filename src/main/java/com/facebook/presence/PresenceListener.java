package com.facebook.presence;

import com.facebook.user.model.UserKey;

/**
 * Hears presence changes: per user (registered for a key) or of the whole list (registered for
 * all). Both methods do nothing unless overridden.
 */
public abstract class PresenceListener {
  public void onPresenceChanged(UserKey userKey, PresenceState presenceState) {
  }

  public void onPresenceChanged() {
  }
}
