/*
 * Receives an activity's answer to a navigation request made by a popup tap: when allowed, it
 * opens the thread, which also removes the popup; when refused, it only removes the popup.
 */
package com.facebook.orca.notify;

final class ThreadLaunchCallback
    implements com.facebook.orca.navigation.NavigationCallback
{
    final InAppNotificationManager manager;
    final String threadId;

    ThreadLaunchCallback(InAppNotificationManager manager, String threadId)
    {
        this.manager = manager;
        this.threadId = threadId;
    }

    @Override
    public final void onNavigationResult(boolean allowed)
    {
        if (allowed)
        {
            manager.openThread(threadId);
        } else
        {
            manager.resetPopup();
        }
    }
}
