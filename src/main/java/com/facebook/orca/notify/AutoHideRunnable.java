package com.facebook.orca.notify;

/** Takes the in-app popup away when its time on screen is over. Runs on the UI thread. */
final class AutoHideRunnable implements Runnable {
  final InAppNotificationManager manager;

  AutoHideRunnable(InAppNotificationManager manager) {
    this.manager = manager;
  }

  @Override
  public final void run() {
    manager.dismissNotification();
  }
}
