/*
 * Relays presence updates to a HeaderView, which is handed each new presence state unchanged.
 */
package com.facebook.orca.contactcard;

import com.facebook.orca.presence.PresenceChangeListener;
import com.facebook.presence.PresenceState;

final class HeaderPresenceListener extends PresenceChangeListener
{
  final HeaderView view;

  HeaderPresenceListener(HeaderView view)
  {
    this.view = view;
  }

  public final void onPresenceChanged(PresenceState newStatus)
  {
    this.view.setPresence(newStatus);
  }
}
