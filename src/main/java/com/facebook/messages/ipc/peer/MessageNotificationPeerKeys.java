package com.facebook.messages.ipc.peer;

import android.net.Uri;

/** Keys of the message notification peer that concern the in-app banner. */
public final class MessageNotificationPeerKeys {
  /** Whether in-app message banners may show now while chat heads are on (Boolean; only TRUE allows). */
  public static final Uri IN_APP_ALLOWED_KEY = Uri.withAppendedPath(NotificationPeerKeys.ROOT, "in_app_allowed");

  private MessageNotificationPeerKeys() {
  }
}
