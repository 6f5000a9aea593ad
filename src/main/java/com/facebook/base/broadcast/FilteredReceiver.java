package com.facebook.base.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

/**
 * A receiver of the broadcasts its filter matches, from the app's own processes and the system,
 * while registered.
 */
public abstract class FilteredReceiver extends BroadcastReceiver {
  private final Context context;
  private final IntentFilter filter;
  private boolean registered;

  protected FilteredReceiver(Context context, IntentFilter filter) {
    this.context = context.getApplicationContext();
    this.filter = filter;
  }

  public abstract void onReceive(Intent intent);

  @Override
  public final void onReceive(Context context, Intent intent) {
    onReceive(intent);
  }

  public synchronized void register() {
    if (!registered) {
      if (Build.VERSION.SDK_INT >= 33) {
        context.registerReceiver(this, filter, Context.RECEIVER_NOT_EXPORTED);
      } else {
        context.registerReceiver(this, filter);
      }
      registered = true;
    }
  }

  public synchronized void unregister() {
    if (registered) {
      context.unregisterReceiver(this);
      registered = false;
    }
  }
}
