package com.facebook.orca.threadview;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.facebook.broadcast.ActionBroadcastReceiver;
import com.facebook.broadcast.BroadcastActionReceiver;
import com.facebook.orca.mqtt.OrcaMqttPushHandler;
import com.facebook.orca.thread.ThreadServiceFilter;

import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nullable;

/**
 * Listens, while started, to the in-app broadcasts about threads (a new message, a read receipt,
 * threads updated, one thread changed or the list to be fetched again) and tells the
 * ThreadViewLoadListener about those that concern the shown thread.
 */
public class ThreadViewIntentHost {
  private final Context context;
  private final ThreadViewLoadListener listener;
  private ActionBroadcastReceiver receiver;
  private String threadId;

  public ThreadViewIntentHost(Context context, ThreadViewLoadListener listener) {
    this.context = context;
    this.listener = listener;
  }

  public void setThreadId(@Nullable String threadId) {
    this.threadId = threadId;
  }

  public void start() {
    if (receiver != null) {
      return;
    }
    Map<String, BroadcastActionReceiver> receivers = new HashMap<>();
    receivers.put(OrcaMqttPushHandler.ACTION_NEW_MESSAGE, new ThreadViewNewMessageForwarder(this));
    receivers.put(OrcaMqttPushHandler.ACTION_READ_RECEIPT, new ThreadViewReadReceiptForwarder(this));
    receivers.put(ThreadServiceFilter.ACTION_THREADS_UPDATED, new ThreadViewThreadsUpdatedForwarder(this));
    receivers.put(ThreadServiceFilter.ACTION_THREAD_UPDATED, new ThreadViewInvalidatedForwarder(this));
    receivers.put(ThreadServiceFilter.ACTION_RELOAD_THREAD_LIST, new ThreadViewInvalidatedForwarder(this));
    receiver = new ActionBroadcastReceiver(receivers);
    LocalBroadcastManager.getInstance(context).registerReceiver(receiver, receiver.getIntentFilter());
  }

  public void stop() {
    if (receiver != null) {
      LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
      receiver = null;
    }
  }

  /** An intent without "thread_id" concerns every thread. */
  private boolean isForThisThread(Intent intent) {
    String intentThreadId = intent.getStringExtra("thread_id");
    return threadId != null && (intentThreadId == null || threadId.equals(intentThreadId));
  }

  /** A new message: it joins the shown thread. */
  static void onNewMessageReceived(ThreadViewIntentHost host, Intent intent) {
    if (host.isForThisThread(intent)) {
      host.listener.onNewMessage(intent);
    }
  }

  /** A read receipt: the receipts under the messages change. */
  static void onReadReceiptReceived(ThreadViewIntentHost host, Intent intent) {
    if (host.isForThisThread(intent)) {
      host.listener.onMessagesUpdated();
    }
  }

  /** Threads updated at "action_id" (ms): fetched again when newer than the shown state. */
  static void onThreadsUpdatedReceived(ThreadViewIntentHost host, Intent intent) {
    if (host.isForThisThread(intent)) {
      host.listener.onThreadUpdated(intent.getLongExtra("action_id", -1L));
    }
  }

  /** The thread (or the whole list) changed: what is shown is no longer valid. */
  static void onThreadInvalidatedReceived(ThreadViewIntentHost host, Intent intent) {
    if (host.isForThisThread(intent)) {
      host.listener.onThreadInvalidated();
    }
  }
}
