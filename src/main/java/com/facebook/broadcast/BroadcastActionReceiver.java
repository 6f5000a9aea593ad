package com.facebook.broadcast;

import android.content.Context;
import android.content.Intent;

/**
 * Handles the broadcasts of one action for an {@link ActionBroadcastReceiver}, which it is given
 * to answer ordered broadcasts or unregister.
 */
public interface BroadcastActionReceiver {
  void onReceive(Context context, Intent intent, ActionBroadcastReceiver receiver);
}
