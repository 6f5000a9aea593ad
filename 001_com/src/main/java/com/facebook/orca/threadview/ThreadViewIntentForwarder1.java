package com.facebook.orca.threadview;

import android.content.Context;
import android.content.Intent;

import com.facebook.broadcast.ContextualReceiver;
import com.facebook.broadcast.ReceiverCallbackInfo;

final class ThreadViewIntentForwarder1 implements ContextualReceiver {
  final ThreadViewIntentHost host;

  ThreadViewIntentForwarder1(ThreadViewIntentHost host) {
    this.host = host;
  }

  public final void onReceive(Context context, Intent intent,
      ReceiverCallbackInfo info) {
    // Only the intent reaches the host. The context and receiver info are dropped.
    ThreadViewIntentHost.onFirstActionReceived(host, intent);
  }
}
