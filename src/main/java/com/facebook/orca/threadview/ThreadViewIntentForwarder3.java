package com.facebook.orca.threadview;

import android.content.Context;
import android.content.Intent;

import com.facebook.broadcast.BroadcastActionReceiver;
import com.facebook.broadcast.ActionBroadcastReceiver;

final class ThreadViewIntentForwarder3 implements BroadcastActionReceiver {
  final ThreadViewIntentHost host;

  ThreadViewIntentForwarder3(ThreadViewIntentHost host) {
    this.host = host;
  }

  public final void onReceive(Context context, Intent intent,
      ActionBroadcastReceiver info) {
    // Routes the intent to the host's third handler. The context and receiver info are not passed.
    ThreadViewIntentHost.onThirdActionReceived(host, intent);
  }
}
