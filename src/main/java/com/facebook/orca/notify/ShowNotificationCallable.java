/*
 * Runs on the UI executor for showIfAllowed. It reads the notification's thread id, runs the
 * manager's current-activity check, and shows the popup only when that check returns true.
 */
package com.facebook.orca.notify;

import java.util.concurrent.Callable;

final class ShowNotificationCallable implements Callable
{
    final InAppNotificationManager manager;
    final NewMessageNotification notification;

    ShowNotificationCallable(InAppNotificationManager manager, NewMessageNotification notification)
    {
        this.manager = manager;
        this.notification = notification;
    }

    @Override
    public final Object call()
    {
        return showIfNotSuppressed();
    }

    /**
     * Returns true after handing the notification to showNotification, even when it is only parked
     * as pending; false leaves the notification unmarked.
     */
    private Boolean showIfNotSuppressed()
    {
        String threadId = notification.getMessage().getThreadId();
        if (!manager.isSuppressedOnUiThread(threadId))
        {
            return Boolean.valueOf(false);
        } else
        {
            manager.showNotification(notification);
            return Boolean.valueOf(true);
        }
    }
}
