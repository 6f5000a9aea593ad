package com.facebook.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.google.common.collect.ImmutableMap;

import java.util.Map;

/**
 * A BroadcastReceiver that hands each broadcast to the {@link BroadcastActionReceiver} of its
 * action, passing itself along so the handler can answer an ordered broadcast or unregister.
 */
public class ActionBroadcastReceiver extends BroadcastReceiver {
  private final ImmutableMap<String, BroadcastActionReceiver> receivers;

  public ActionBroadcastReceiver(Map<String, BroadcastActionReceiver> receivers) {
    this.receivers = ImmutableMap.copyOf(receivers);
  }

  /** A filter that matches the actions this receiver handles. */
  public IntentFilter getIntentFilter() {
    IntentFilter filter = new IntentFilter();
    for (String action : receivers.keySet()) {
      filter.addAction(action);
    }
    return filter;
  }

  @Override
  public void onReceive(Context context, Intent intent) {
    BroadcastActionReceiver receiver = receivers.get(intent.getAction());
    if (receiver != null) {
      receiver.onReceive(context, intent, this);
    }
  }
}
