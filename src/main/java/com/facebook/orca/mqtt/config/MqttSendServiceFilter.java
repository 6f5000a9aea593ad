package com.facebook.orca.mqtt.config;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.facebook.fbservice.service.OperationParams;
import com.facebook.fbservice.service.OperationResult;
import com.facebook.fbservice.service.ServiceHandler;
import com.facebook.fbservice.service.ServiceHandlerFilter;
import com.facebook.inject.InjectorApi;
import com.facebook.messages.model.threads.Message;
import com.facebook.orca.server.MessagesOperationTypes;
import com.facebook.orca.thread.ThreadServiceFilter;
import com.facebook.prefs.shared.FbSharedPreferences;
import com.facebook.prefs.shared.PrefKey;
import com.facebook.quickpromotion.filters.UserEvent;
import com.rennevik.compat.NativeEvents;

/**
 * Front step of the send queue: passes the send on and, once a message is sent, tells the open
 * thread lists ("threads updated" with its thread id), wakes the event feed for the replies and
 * keeps the time for the promotion filters (UserEvent.MESSAGE_SENT).
 */
public class MqttSendServiceFilter implements ServiceHandlerFilter {
  private final Context context;
  private final FbSharedPreferences prefs;

  public MqttSendServiceFilter(Context context, FbSharedPreferences prefs) {
    this.context = context;
    this.prefs = prefs;
  }

  public static MqttSendServiceFilter getInstance(InjectorApi injector) {
    return new MqttSendServiceFilter(injector.getInstance(Context.class),
        injector.getInstance(FbSharedPreferences.class));
  }

  @Override
  public OperationResult handleOperation(OperationParams params, ServiceHandler next) throws Exception {
    OperationResult result = next.handleOperation(params);
    if (result.isSuccess() && MessagesOperationTypes.SEND_MESSAGE.equals(params.getType())) {
      Message sent = (Message) result.getResultData();
      LocalBroadcastManager.getInstance(context).sendBroadcast(
          new Intent(ThreadServiceFilter.ACTION_THREADS_UPDATED)
              .putExtra("action_id", System.currentTimeMillis())
              .putExtra("thread_id", sent.getThreadId()));
      NativeEvents.requestPoll();
      prefs.edit().putLong(new PrefKey(UserEvent.MESSAGE_SENT.toEventName()),
          System.currentTimeMillis()).commit();
    }
    return result;
  }
}
