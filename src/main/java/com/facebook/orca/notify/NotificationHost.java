package com.facebook.orca.notify;

/** Marks an activity over which the app's in-app message notifications may be shown. */
public interface NotificationHost {
}
