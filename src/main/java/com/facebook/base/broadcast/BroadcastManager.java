package com.facebook.base.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.support.v4.content.LocalBroadcastManager;

import com.facebook.broadcast.BroadcastActionReceiver;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Registers receivers for broadcasts, either within this process (LocalBroadcastManager) or
 * across processes through the context, where other apps cannot send to them.
 */
public final class BroadcastManager {
  private final Context context;
  private final boolean local;

  public BroadcastManager(Context context, boolean local) {
    this.context = context.getApplicationContext();
    this.local = local;
  }

  public ReceiverBuilder obtainReceiverBuilder() {
    return new ReceiverBuilder(this);
  }

  void registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
    if (local) {
      LocalBroadcastManager.getInstance(context).registerReceiver(receiver, filter);
    } else if (Build.VERSION.SDK_INT >= 33) {
      context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
    } else {
      context.registerReceiver(receiver, filter);
    }
  }

  /** Sends the broadcast to this manager's receivers (across processes: this app's only). */
  public void sendBroadcast(Intent intent) {
    if (local) {
      LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    } else {
      context.sendBroadcast(new Intent(intent).setPackage(context.getPackageName()));
    }
  }

  void unregisterReceiver(BroadcastReceiver receiver) {
    if (local) {
      LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
    } else {
      context.unregisterReceiver(receiver);
    }
  }

  /** Collects one {@link BroadcastActionReceiver} per action for a new receiver. */
  public static final class ReceiverBuilder {
    private final BroadcastManager manager;
    private final Map<String, BroadcastActionReceiver> receivers = new LinkedHashMap<>();

    ReceiverBuilder(BroadcastManager manager) {
      this.manager = manager;
    }

    public ReceiverBuilder addActionReceiver(String action, BroadcastActionReceiver receiver) {
      receivers.put(action, receiver);
      return this;
    }

    /** The receiver of the added actions; it listens only once registered. */
    public SelfRegistrableReceiver build() {
      return new SelfRegistrableReceiver(manager, receivers);
    }
  }
}
