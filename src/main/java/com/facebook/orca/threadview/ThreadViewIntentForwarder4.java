package com.facebook.orca.threadview;

import android.content.Context;
import android.content.Intent;

import com.facebook.broadcast.BroadcastActionReceiver;
import com.facebook.broadcast.ActionBroadcastReceiver;

final class ThreadViewIntentForwarder4 implements BroadcastActionReceiver {
  final ThreadViewIntentHost host;

  ThreadViewIntentForwarder4(ThreadViewIntentHost host) {
    this.host = host;
  }

  public final void onReceive(Context context, Intent intent,
      ActionBroadcastReceiver info) {
    // Routes the intent to the fourth handler. The receiving context and callback info are
    // discarded.
    ThreadViewIntentHost.onFourthActionReceived(host, intent);
  }
}
