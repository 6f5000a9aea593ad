package com.facebook.orca.threadview;

import android.content.Intent;

import javax.annotation.Nullable;

/** Hears what happens to the shown thread outside the screen (new messages, receipts, changes). */
public interface ThreadViewLoadListener {
  void onThreadInvalidated();

  /** The thread changed at {@code state} (ms); -1 when the time is unknown. */
  void onThreadUpdated(long state);

  void onMessagesUpdated();

  /** Another participant sent a message: the intent of OrcaMqttPushHandler.ACTION_NEW_MESSAGE. */
  void onNewMessage(Intent intent);

  void onThreadReplaced(@Nullable String threadId);

  void onStatusAdded(String summary);

  void onStatusRemoved(String fallbackSummary);

  void onAlertReceived(@Nullable String localContent, String peerToPeerContent, String adminMessage);
}
