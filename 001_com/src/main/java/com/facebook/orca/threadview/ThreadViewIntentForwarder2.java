package com.facebook.orca.threadview;

import android.content.Context;
import android.content.Intent;

import com.facebook.broadcast.ContextualReceiver;
import com.facebook.broadcast.ReceiverCallbackInfo;

final class ThreadViewIntentForwarder2 implements ContextualReceiver {
  final ThreadViewIntentHost host;

  ThreadViewIntentForwarder2(ThreadViewIntentHost host) {
    this.host = host;
  }

  public final void onReceive(Context context, Intent intent,
      ReceiverCallbackInfo info) {
    // Passes only the intent to the host's second handler. Context and callback info are unused.
    ThreadViewIntentHost.onSecondActionReceived(host, intent);
  }
}
