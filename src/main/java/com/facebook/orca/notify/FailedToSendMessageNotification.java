package com.facebook.orca.notify;

/** A message of the viewer that could not be sent. */
public class FailedToSendMessageNotification {
}
