package com.facebook.orca.threadview;

import android.content.Context;
import android.content.Intent;

import com.facebook.broadcast.BroadcastActionReceiver;
import com.facebook.broadcast.ActionBroadcastReceiver;

final class ThreadViewReadReceiptForwarder implements BroadcastActionReceiver {
  final ThreadViewIntentHost host;

  ThreadViewReadReceiptForwarder(ThreadViewIntentHost host) {
    this.host = host;
  }

  public final void onReceive(Context context, Intent intent,
      ActionBroadcastReceiver info) {
    // Passes only the intent to the host. Context and callback info are unused.
    ThreadViewIntentHost.onReadReceiptReceived(host, intent);
  }
}
