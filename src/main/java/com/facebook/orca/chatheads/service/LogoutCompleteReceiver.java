/*
 * Filtered broadcast receiver that calls the service's logout handler when the logout-complete
 * action arrives; any other action that passes the filter is ignored.
 */
package com.facebook.orca.chatheads.service;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.facebook.base.broadcast.FilteredReceiver;

final class LogoutCompleteReceiver extends FilteredReceiver {
    final ChatHeadService service;

    LogoutCompleteReceiver(ChatHeadService chatHeadService, Context context, IntentFilter intentFilter) {
        // The filter given to the superclass decides which broadcasts reach onReceive; the action
        // check below still gates the call.
        super(context, intentFilter);
        this.service = chatHeadService;
    }

    @Override
    public final void onReceive(Intent intent) {
        if (intent.getAction().equals("com.facebook.orca.login.AuthStateMachineMonitor.LOGOUT_COMPLETE")) {
            this.service.onLogoutComplete();
        }
    }
}
