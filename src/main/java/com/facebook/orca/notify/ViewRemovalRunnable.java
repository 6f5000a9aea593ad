/*
 * Posted to run once a popup's exit animation has had time to finish, then detaches that view from
 * its parent.
 */
package com.facebook.orca.notify;

import android.view.View;

final class ViewRemovalRunnable implements Runnable {
  final NotificationHideHelper hideHelper;
  final View view;

  ViewRemovalRunnable(NotificationHideHelper hideHelper, View view) {
    this.hideHelper = hideHelper;
    this.view = view;
  }

  @Override
  public final void run() {
    InAppNotificationManager.removeFromParent(view);
  }
}
