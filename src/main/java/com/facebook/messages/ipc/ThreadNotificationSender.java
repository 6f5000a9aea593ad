/*
 * Posts and removes message notifications that all share one numeric id, so the tag from tag() is
 * what tells them apart. Posting again for the same user and thread replaces the earlier
 * notification, and clearAll finds a user's notifications by tag prefix.
 */
package com.facebook.messages.ipc;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.facebook.inject.InjectorApi;

/**
 * Posts and removes the tray notifications of new messages: one per thread (tagged with the user
 * and thread, so a newer message replaces the older one), on the "messages" channel.
 */
public class ThreadNotificationSender {
  static final String CHANNEL_ID = "messages";
  private static final int NOTIFICATION_ID = 10000;

  private final Context context;
  private final NotificationManager notificationManager;

  public ThreadNotificationSender(Context context, NotificationManager notificationManager) {
    this.context = context;
    this.notificationManager = notificationManager;
  }

  public static ThreadNotificationSender getInstance(InjectorApi injector) {
    return new ThreadNotificationSender(injector.getInstance(Context.class),
        injector.getInstance(NotificationManager.class));
  }

  public void showNotification(FrozenNewMessageNotification notification, String userId) {
    // Below API 26 the channel APIs do not exist and the builder's channel id is ignored. From API
    // 26 on, the channel is created only when it is missing.
    if (Build.VERSION.SDK_INT >= 26 && notificationManager.getNotificationChannel(CHANNEL_ID) == null) {
      notificationManager.createNotificationChannel(
          new NotificationChannel(CHANNEL_ID, "Messages", NotificationManager.IMPORTANCE_HIGH));
    }
    NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
        .setSmallIcon(android.R.drawable.stat_notify_chat)
        .setContentTitle(notification.getTitle())
        .setContentText(notification.getText())
        .setWhen(notification.getTimestampMs())
        .setShowWhen(true)
        .setAutoCancel(true)
        .setContentIntent(notification.getPendingIntent());
    notificationManager.notify(tag(notification.getThreadId(), userId), NOTIFICATION_ID, builder.build());
  }

  public void clearThread(String threadId, String userId) {
    notificationManager.cancel(tag(threadId, userId), NOTIFICATION_ID);
  }

  /** Removes every message notification of the user. */
  public void clearAll(String userId) {
    // For user 42 the prefix is "thread:42:", which matches every thread tag of that user. The
    // trailing colon keeps user 4's prefix from matching user 42's tags.
    String prefix = tag("", userId);
    for (android.service.notification.StatusBarNotification posted : notificationManager.getActiveNotifications()) {
      // Checking the id as well skips any other notification whose tag happens to begin with this
      // prefix.
      if (posted.getId() == NOTIFICATION_ID && posted.getTag() != null && posted.getTag().startsWith(prefix)) {
        notificationManager.cancel(posted.getTag(), NOTIFICATION_ID);
      }
    }
  }

  private static String tag(String threadId, String userId) {
    return "thread:" + userId + ":" + threadId;
  }
}
