package com.facebook.chatheads.ipc;

import android.content.Intent;

import com.facebook.messages.model.threads.Message;

/**
 * A new message the chat-head service was asked to show, read from the request that
 * {@link ChatHeadsNotificationBuilder} builds.
 */
public class ChatHeadMessageNotification {
  private final Message message;
  private final boolean skipSound;
  private final boolean skipVibration;

  public ChatHeadMessageNotification(Message message, boolean skipSound, boolean skipVibration) {
    this.message = message;
    this.skipSound = skipSound;
    this.skipVibration = skipVibration;
  }

  /** Null when the request carries no message. */
  public static ChatHeadMessageNotification fromIntent(Intent intent) {
    intent.setExtrasClassLoader(Message.class.getClassLoader());
    Message message = intent.getParcelableExtra(ChatHeadsIpcClient.EXTRA_MESSAGE);
    if (message == null) {
      return null;
    }
    return new ChatHeadMessageNotification(message,
        intent.getBooleanExtra(ChatHeadsIpcClient.EXTRA_SKIP_SOUND, false),
        intent.getBooleanExtra(ChatHeadsIpcClient.EXTRA_SKIP_VIBRATION, false));
  }

  public Message getMessage() {
    return message;
  }

  /**
   * The notifier's other steps skip the sound: the chat head claimed it and plays it (see
   * ChatHeadsNotificationHandler).
   */
  public boolean shouldSkipSound() {
    return skipSound;
  }

  /** The other steps skip the vibration: the chat head claimed it and vibrates. */
  public boolean shouldSkipVibration() {
    return skipVibration;
  }
}
