package com.facebook.orca.threadview;

import android.content.Context;
import android.content.Intent;

import com.facebook.broadcast.BroadcastActionReceiver;
import com.facebook.broadcast.ActionBroadcastReceiver;

final class ThreadViewIntentForwarder2 implements BroadcastActionReceiver {
  final ThreadViewIntentHost host;

  ThreadViewIntentForwarder2(ThreadViewIntentHost host) {
    this.host = host;
  }

  public final void onReceive(Context context, Intent intent,
      ActionBroadcastReceiver info) {
    // Passes only the intent to the host's second handler. Context and callback info are unused.
    ThreadViewIntentHost.onSecondActionReceived(host, intent);
  }
}
