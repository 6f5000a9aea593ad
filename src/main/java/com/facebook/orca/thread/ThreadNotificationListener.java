package com.facebook.orca.thread;

/** Told by ThreadNotificationManager whenever the set of notified threads changes. */
public interface ThreadNotificationListener {
  void onNotificationsChanged();
}
