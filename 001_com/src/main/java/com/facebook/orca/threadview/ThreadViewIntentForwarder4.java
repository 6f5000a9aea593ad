package com.facebook.orca.threadview;

import android.content.Context;
import android.content.Intent;

import com.facebook.broadcast.ContextualReceiver;
import com.facebook.broadcast.ReceiverCallbackInfo;

final class ThreadViewIntentForwarder4 implements ContextualReceiver {
  final ThreadViewIntentHost host;

  ThreadViewIntentForwarder4(ThreadViewIntentHost host) {
    this.host = host;
  }

  public final void onReceive(Context context, Intent intent,
      ReceiverCallbackInfo info) {
    // Routes the intent to the fourth handler. The receiving context and callback info are
    // discarded.
    ThreadViewIntentHost.onFourthActionReceived(host, intent);
  }
}
