/*
 * Posts the tray notice that phone confirmation may be skipped, built from a
 * NuxSkippableNotification, and removes it again. getInstance builds a new manager on each call.
 * The notice always uses one fixed id, so a second post replaces the first and cancel removes
 * whichever one is showing.
 */
package com.facebook.orca.notify;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.facebook.inject.InjectorApi;

/**
 * Posts and removes the app's tray notifications that are not about messages: the notice that
 * the phone confirmation may be skipped.
 */
public class OrcaNotificationManager {
  /** Action of the alarm broadcast that carries a NuxSkippableNotification as "notification". */
  public static final String ACTION_NUX_SKIPPABLE = "com.rennevik.orca.notify.ACTION_NUX_SKIPPABLE";
  /**
   * The channel every notice here is posted on; on API 26 and above it must exist before notify is
   * called.
   */
  static final String CHANNEL_ID = "app";
  /**
   * Shared by show and cancel so that both act on the same tray entry.
   */
  private static final int NUX_SKIPPABLE_ID = 10001;

  private final Context context;
  private final NotificationManager notificationManager;

  public OrcaNotificationManager(Context context, NotificationManager notificationManager) {
    this.context = context;
    this.notificationManager = notificationManager;
  }

  public static OrcaNotificationManager getInstance(InjectorApi injector) {
    return new OrcaNotificationManager(injector.getInstance(Context.class),
        injector.getInstance(NotificationManager.class));
  }

  public void showNuxSkippableNotification(NuxSkippableNotification notification) {
    // Channels exist only from API 26 on, and the channel is created only when the lookup finds
    // none.
    if (Build.VERSION.SDK_INT >= 26 && notificationManager.getNotificationChannel(CHANNEL_ID) == null) {
      notificationManager.createNotificationChannel(
          new NotificationChannel(CHANNEL_ID, "General", NotificationManager.IMPORTANCE_DEFAULT));
    }
    // Request code 0 with FLAG_UPDATE_CURRENT makes a later notice overwrite the extras of the
    // earlier pending intent rather than add a second one; newer Android requires a mutability
    // flag, here FLAG_IMMUTABLE.
    PendingIntent contentIntent = PendingIntent.getActivity(context, 0, notification.getIntent(),
        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    // Auto-cancel removes the notice from the tray once it is tapped.
    NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
        .setSmallIcon(android.R.drawable.stat_notify_more)
        .setContentTitle(notification.getTitle())
        .setContentText(notification.getText())
        .setAutoCancel(true)
        .setContentIntent(contentIntent);
    notificationManager.notify(NUX_SKIPPABLE_ID, builder.build());
  }

  public void cancelNuxSkippableNotification() {
    notificationManager.cancel(NUX_SKIPPABLE_ID);
  }
}
