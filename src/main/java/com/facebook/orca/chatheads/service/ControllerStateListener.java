/*
 * Thread notification listener that refreshes the chat heads controller on each change, but only
 * while the controller's started flag is set.
 */
package com.facebook.orca.chatheads.service;

import com.facebook.orca.thread.ThreadNotificationListener;

final class ControllerStateListener implements ThreadNotificationListener {
    final ChatHeadsController controller;

    ControllerStateListener(ChatHeadsController chatHeadsController) {
        this.controller = chatHeadsController;
    }

    @Override
    public final void onNotificationsChanged() {
        if (this.controller.started) {
            this.controller.refresh();
        }
    }
}
