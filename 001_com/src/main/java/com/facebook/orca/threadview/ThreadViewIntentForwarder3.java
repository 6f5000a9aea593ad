package com.facebook.orca.threadview;

import android.content.Context;
import android.content.Intent;

import com.facebook.broadcast.ContextualReceiver;
import com.facebook.broadcast.ReceiverCallbackInfo;

final class ThreadViewIntentForwarder3 implements ContextualReceiver {
  final ThreadViewIntentHost host;

  ThreadViewIntentForwarder3(ThreadViewIntentHost host) {
    this.host = host;
  }

  public final void onReceive(Context context, Intent intent,
      ReceiverCallbackInfo info) {
    // Routes the intent to the host's third handler. The context and receiver info are not passed.
    ThreadViewIntentHost.onThirdActionReceived(host, intent);
  }
}
