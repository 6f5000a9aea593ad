package com.facebook.orca.threadview;

import android.content.Context;
import android.content.Intent;

import com.facebook.broadcast.BroadcastActionReceiver;
import com.facebook.broadcast.ActionBroadcastReceiver;

final class ThreadViewThreadsUpdatedForwarder implements BroadcastActionReceiver {
  final ThreadViewIntentHost host;

  ThreadViewThreadsUpdatedForwarder(ThreadViewIntentHost host) {
    this.host = host;
  }

  public final void onReceive(Context context, Intent intent,
      ActionBroadcastReceiver info) {
    // Only the intent reaches the host. The context and receiver info are not passed.
    ThreadViewIntentHost.onThreadsUpdatedReceived(host, intent);
  }
}
