package com.facebook.base.broadcast;

import com.facebook.broadcast.ActionBroadcastReceiver;
import com.facebook.broadcast.BroadcastActionReceiver;

import java.util.Map;

/**
 * An {@link ActionBroadcastReceiver} built by {@link BroadcastManager} that registers and
 * unregisters itself there.
 */
public final class SelfRegistrableReceiver extends ActionBroadcastReceiver {
  private final BroadcastManager manager;
  private boolean registered;

  SelfRegistrableReceiver(BroadcastManager manager, Map<String, BroadcastActionReceiver> receivers) {
    super(receivers);
    this.manager = manager;
  }

  /** Starts listening; does nothing if already registered. */
  public synchronized void register() {
    if (!registered) {
      manager.registerReceiver(this, getIntentFilter());
      registered = true;
    }
  }

  /** Stops listening; does nothing if not registered. */
  public synchronized void unregister() {
    if (registered) {
      manager.unregisterReceiver(this);
      registered = false;
    }
  }
}
