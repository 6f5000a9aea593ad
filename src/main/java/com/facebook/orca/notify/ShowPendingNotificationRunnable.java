package com.facebook.orca.notify;

/**
 * Offers the notification that arrived during a popup animation to the manager again, from a
 * worker thread (showIfAllowed waits on the UI thread).
 */
final class ShowPendingNotificationRunnable implements Runnable {
  final PopupAnimationListener listener;
  final NewMessageNotification notification;

  ShowPendingNotificationRunnable(PopupAnimationListener listener, NewMessageNotification notification) {
    this.listener = listener;
    this.notification = notification;
  }

  @Override
  public final void run() {
    listener.manager.showIfAllowed(notification);
  }
}
