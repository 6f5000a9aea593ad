package com.rennevik.compat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** Starts an event poll when the poll alarm fires or the device has booted. */
public final class NativeEventReceiver extends BroadcastReceiver {
  @Override
  public void onReceive(Context context, Intent intent) {
    // Null intents and other actions are ignored. Both the poll alarm and boot start a single poll
    // through the service.
    if (intent != null
        && ("com.rennevik.orca.POLL_EVENTS".equals(intent.getAction())
            || "android.intent.action.BOOT_COMPLETED".equals(intent.getAction()))) {
      context.startService(new Intent(context, NativeEventService.class));
    }
  }
}
