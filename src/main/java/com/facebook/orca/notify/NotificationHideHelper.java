package com.facebook.orca.notify;

import android.app.Activity;

/**
 * Tells the in-app manager which activity is in front, so popups show over it and go away with it.
 * Called on the UI thread.
 */
public class NotificationHideHelper {
  private final InAppNotificationManager manager;

  NotificationHideHelper(InAppNotificationManager manager) {
    this.manager = manager;
  }

  /** Popups show over this activity from now on. */
  public void onActivityResumed(Activity activity) {
    manager.activity = activity;
  }

  /** Removes any popup at once and forgets the activity. */
  public void onActivityPaused(Activity activity) {
    manager.resetPopup();
    manager.activity = null;
  }
}
