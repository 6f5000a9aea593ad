/*
 * Routes a tap anywhere on the popup to the manager, which may then open the thread of the shown
 * message.
 */
package com.facebook.orca.notify;

import android.view.View;

final class PopupClickListener implements android.view.View.OnClickListener
{
    final InAppNotificationManager manager;

    PopupClickListener(InAppNotificationManager manager)
    {
        this.manager = manager;
    }

    @Override
    public final void onClick(View view)
    {
        manager.onPopupTapped();
    }
}
