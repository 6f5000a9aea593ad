package com.facebook.messages.ipc;

import android.app.PendingIntent;

import com.facebook.messages.model.threads.Message;
import com.facebook.orca.threads.MessageTextUtil;
import com.google.common.base.Strings;

/** Freezes a new message into the FrozenNewMessageNotification a tray notification shows. */
public class FrozenNotificationFactory {
  public static FrozenNotificationFactory getInstance() {
    return new FrozenNotificationFactory();
  }

  /** Title: the sender's name (else "" for an unknown sender); text: the message's text. */
  public FrozenNewMessageNotification createNotification(Message message, PendingIntent pendingIntent,
      String userId) {
    String sender = message.getSender() == null ? null : message.getSender().getName();
    return new FrozenNewMessageNotification(message.getThreadId(), Strings.nullToEmpty(sender),
        Strings.nullToEmpty(MessageTextUtil.getMessageText(message)), message.getTimestampMs(), pendingIntent,
        userId);
  }
}
