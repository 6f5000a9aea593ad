/*
 * Handles title bar button clicks for BroadcastActivity by button id. Id 1 sends from
 * COMPOSE_BROADCAST, and id 2 runs the done step from CONTACT_MULTIPICKER and then goes back. Each
 * branch first checks the current screen with Preconditions.checkState, so a click on the wrong
 * screen throws IllegalStateException. Any other id is ignored.
 */
package com.facebook.orca.broadcast;

import com.facebook.widget.titlebar.TitleBarButtonListener;
import com.facebook.widget.titlebar.TitleBarButtonSpec;
import com.google.common.base.Preconditions;

final class BroadcastTitleBarListener extends TitleBarButtonListener {
    final BroadcastActivity activity;

    BroadcastTitleBarListener(BroadcastActivity broadcastActivity) {
        this.activity = broadcastActivity;
    }

    @Override
    public final void onButtonClicked(TitleBarButtonSpec buttonSpec) {
        boolean onExpectedScreen = true;
        switch (buttonSpec.getId()) {
            case 1:
                if (BroadcastActivity.getCurrentScreen(this.activity) != BroadcastScreen.COMPOSE_BROADCAST) {
                    onExpectedScreen = false;
                }
                Preconditions.checkState(onExpectedScreen);
                BroadcastActivity.onSendClicked(this.activity);
                return;
            case 2:
                if (BroadcastActivity.getCurrentScreen(this.activity) != BroadcastScreen.CONTACT_MULTIPICKER) {
                    onExpectedScreen = false;
                }
                Preconditions.checkState(onExpectedScreen);
                BroadcastActivity.onDoneClicked(this.activity);
                // onDoneClicked runs first, while the multipicker is still the current screen, and
                // only then does the back press leave it.
                this.activity.onBackPressed();
                return;
            default:
                return;
        }
    }
}
