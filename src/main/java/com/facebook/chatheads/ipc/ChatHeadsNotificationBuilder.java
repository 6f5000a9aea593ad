package com.facebook.chatheads.ipc;

import android.content.Intent;

import com.facebook.messages.model.threads.Message;

/**
 * Builds the request that asks the chat-head service to show a new message in its chat head
 * (see {@link ChatHeadsIpcClient#showChatHead}).
 */
public class ChatHeadsNotificationBuilder {
  private Message message;
  private boolean skipSound;
  private boolean skipVibration;

  public ChatHeadsNotificationBuilder setMessage(Message message) {
    this.message = message;
    return this;
  }

  /** The other steps skip the sound; the chat head plays it. */
  public ChatHeadsNotificationBuilder setSkipSound(boolean skipSound) {
    this.skipSound = skipSound;
    return this;
  }

  /** The other steps skip the vibration; the chat head vibrates. */
  public ChatHeadsNotificationBuilder setSkipVibration(boolean skipVibration) {
    this.skipVibration = skipVibration;
    return this;
  }

  public Intent build() {
    Intent intent = new Intent(ChatHeadsIpcClient.ACTION_SHOW_CHAT_HEAD);
    intent.putExtra(ChatHeadsIpcClient.EXTRA_MESSAGE, message);
    intent.putExtra(ChatHeadsIpcClient.EXTRA_THREAD_ID, message.getThreadId());
    intent.putExtra(ChatHeadsIpcClient.EXTRA_SKIP_SOUND, skipSound);
    intent.putExtra(ChatHeadsIpcClient.EXTRA_SKIP_VIBRATION, skipVibration);
    return intent;
  }
}
