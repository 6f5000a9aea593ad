/*
 * Tracks whether a popup animation is running and, when it ends, hands on a notification that
 * arrived during it. The manager attaches this listener to the slide-in, the slide-out and the
 * fade-out animations.
 */
package com.facebook.orca.notify;

import android.view.animation.Animation;

final class PopupAnimationListener
    implements android.view.animation.Animation.AnimationListener
{
    final InAppNotificationManager manager;

    private PopupAnimationListener(InAppNotificationManager manager)
    {
        this.manager = manager;
    }


    PopupAnimationListener(InAppNotificationManager manager, byte ignored)
    {
        this(manager);
    }

    @Override
    public final void onAnimationEnd(Animation animation)
    {
        manager.animating = false;
        // The pending field is cleared before the handoff, so that notification is handed on only
        // once; the handoff goes to defaultExecutor instead of running here on the UI thread.
        if (manager.pendingNotification != null)
        {
            NewMessageNotification notification = manager.pendingNotification;
            manager.pendingNotification = null;
            manager.defaultExecutor.execute(new ShowPendingNotificationRunnable(this, notification));
        }
    }

    @Override
    public final void onAnimationRepeat(Animation animation)
    {
    }

    @Override
    public final void onAnimationStart(Animation animation)
    {
        manager.animating = true;
    }
}
