/*
 * Broadcast receiver adapter that passes a new-message intent to the intent host's static
 * onNewMessageReceived hook. The context and receiver info are dropped.
 */
package com.facebook.orca.threadview;

import android.content.Context;
import android.content.Intent;

import com.facebook.broadcast.BroadcastActionReceiver;
import com.facebook.broadcast.ActionBroadcastReceiver;

final class ThreadViewNewMessageForwarder implements BroadcastActionReceiver {
  final ThreadViewIntentHost host;

  ThreadViewNewMessageForwarder(ThreadViewIntentHost host) {
    this.host = host;
  }

  public final void onReceive(Context context, Intent intent,
      ActionBroadcastReceiver info) {
    ThreadViewIntentHost.onNewMessageReceived(host, intent);
  }
}
