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
import com.rennevik.compat.NativeEvents;

/**
 * Front step of the send queue: passes the send on and, once a message is sent, tells the open
 * thread lists ("threads updated" with its thread id) and wakes the event feed for the replies.
 */
public class MqttSendServiceFilter implements ServiceHandlerFilter {
  private final Context context;

  public MqttSendServiceFilter(Context context) {
    this.context = context;
  }

  public static MqttSendServiceFilter getInstance(InjectorApi injector) {
    return new MqttSendServiceFilter(injector.getInstance(Context.class));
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
    }
    return result;
  }
}
