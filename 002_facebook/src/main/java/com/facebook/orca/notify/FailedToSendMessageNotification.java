package com.facebook.orca.notify;

import com.facebook.messages.model.threads.Message;

/** A message of the viewer that could not be sent. */
public class FailedToSendMessageNotification {
  private final Message message;

  public FailedToSendMessageNotification(Message message) {
    this.message = message;
  }

  public Message getMessage() {
    return message;
  }
}
