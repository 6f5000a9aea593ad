package com.facebook.orca.threadview;

import android.content.Context;
import android.content.Intent;

import com.facebook.broadcast.BroadcastActionReceiver;
import com.facebook.broadcast.ActionBroadcastReceiver;

final class ThreadViewInvalidatedForwarder implements BroadcastActionReceiver {
  final ThreadViewIntentHost host;

  ThreadViewInvalidatedForwarder(ThreadViewIntentHost host) {
    this.host = host;
  }

  public final void onReceive(Context context, Intent intent,
      ActionBroadcastReceiver info) {
    // Routes the intent to the host. The receiving context and callback info are discarded.
    ThreadViewIntentHost.onThreadInvalidatedReceived(host, intent);
  }
}
