/*
 * Adapts the presence manager's callback to ThreadPresenceController, forwarding each change so
 * the controller can filter by its subscribed user and notify its own listener.
 */
package com.facebook.orca.presence;

import com.facebook.presence.PresenceListener;
import com.facebook.presence.PresenceState;
import com.facebook.user.model.UserKey;

final class ThreadPresenceListener extends PresenceListener {

  final ThreadPresenceController controller;

  ThreadPresenceListener(ThreadPresenceController controller) {
    this.controller = controller;
  }

  @Override
  public final void onPresenceChanged(UserKey userKey, PresenceState newPresenceStatus) {
    controller.onPresenceChanged(userKey, newPresenceStatus);
  }
}
