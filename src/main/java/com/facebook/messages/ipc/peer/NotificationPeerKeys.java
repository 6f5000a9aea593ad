package com.facebook.messages.ipc.peer;

import android.net.Uri;

/**
 * Keys of the message notification peer settings: a tree of URIs under one root, so a whole
 * branch (e.g. all notified threads) can be cleared at once.
 */
public final class NotificationPeerKeys {
  public static final Uri ROOT = Uri.parse("peer://msg_notification");
  /** Parent of the notified-thread flags (Boolean per thread). */
  public static final Uri THREADS_ROOT = Uri.withAppendedPath(ROOT, "threads");
  /** Parent of the muted-thread flags (Boolean per thread id). */
  public static final Uri MUTED_THREADS_ROOT = Uri.withAppendedPath(ROOT, "muted_threads");
  /** Parent of the flags of threads open in a chat head (Boolean per thread id). */
  public static final Uri CHAT_HEAD_OPEN_THREADS_ROOT = Uri.withAppendedPath(ROOT, "chat_head_open_threads");
  public static final Uri CHAT_HEADS_MUTED = Uri.withAppendedPath(ROOT, "chat_heads_muted");
  public static final Uri TRAY_WHEN_SCREEN_OFF = Uri.withAppendedPath(ROOT, "tray_when_screen_off");
  public static final Uri APP_IN_FOREGROUND = Uri.withAppendedPath(ROOT, "app_in_foreground");
  public static final Uri CHAT_HEAD_EXPANDED = Uri.withAppendedPath(ROOT, "chat_head_expanded");

  private NotificationPeerKeys() {
  }

  /** Whether the thread has an unread notification. */
  public static Uri forThread(String threadName) {
    return Uri.withAppendedPath(THREADS_ROOT, Uri.encode(threadName));
  }

  /** Whether the viewer muted the thread. */
  public static Uri threadMutedKey(String threadId) {
    return Uri.withAppendedPath(MUTED_THREADS_ROOT, Uri.encode(threadId));
  }

  /** Whether the thread is open in a chat head. */
  public static Uri threadChatHeadOpenKey(String threadId) {
    return Uri.withAppendedPath(CHAT_HEAD_OPEN_THREADS_ROOT, Uri.encode(threadId));
  }
}
