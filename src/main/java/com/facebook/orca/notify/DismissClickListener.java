/*
 * Forwards a click on the popup's dismiss button to the manager, which fades the popup out and
 * cancels its hide timer.
 */
package com.facebook.orca.notify;

import android.view.View;

final class DismissClickListener implements android.view.View.OnClickListener
{
    final InAppNotificationManager manager;

    DismissClickListener(InAppNotificationManager manager)
    {
        this.manager = manager;
    }

    @Override
    public final void onClick(View view)
    {
        manager.dismissNotification();
    }
}
