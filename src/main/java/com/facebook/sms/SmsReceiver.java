/*
 * Turns one SMS_RECEIVED broadcast into whole messages: its parts are grouped by originating
 * address, their bodies are appended in arrival order, and each joined body is passed once to the
 * handler bound with LowPriSmsHandler. Without that binding, the parsed parts are dropped.
 */
package com.facebook.sms;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.provider.Telephony;
import android.telephony.SmsMessage;

import com.facebook.inject.FbInjector;
import com.facebook.sms.annotation.LowPriSmsHandler;
import com.facebook.sms.handler.SmsHandler;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Receives the system's SMS_RECEIVED broadcast, joins the parts of each message by sender and
 * hands every message to the {@link LowPriSmsHandler} handler, when one is bound.
 */
public class SmsReceiver extends BroadcastReceiver {
  @Override
  public void onReceive(Context context, Intent intent) {
    if (!Telephony.Sms.Intents.SMS_RECEIVED_ACTION.equals(intent.getAction())) {
      return;
    }
    SmsMessage[] parts = Telephony.Sms.Intents.getMessagesFromIntent(intent);
    if (parts == null) {
      return;
    }
    // LinkedHashMap keeps senders in the order their first part arrived, so the handler sees
    // messages in that order; parts "Hel" and "lo" from one sender become the single body "Hello".
    Map<String, StringBuilder> bodies = new LinkedHashMap<>();
    for (SmsMessage part : parts) {
      if (part == null) {
        continue;
      }
      String sender = part.getOriginatingAddress();
      StringBuilder body = bodies.get(sender);
      if (body == null) {
        body = new StringBuilder();
        bodies.put(sender, body);
      }
      body.append(part.getMessageBody());
    }
    FbInjector injector = FbInjector.get(context);
    if (!injector.hasBinding(SmsHandler.class, LowPriSmsHandler.class)) {
      return;
    }
    SmsHandler handler = injector.getInstance(SmsHandler.class, LowPriSmsHandler.class);
    for (Map.Entry<String, StringBuilder> message : bodies.entrySet()) {
      handler.handleSms(message.getKey(), message.getValue().toString());
    }
  }
}
