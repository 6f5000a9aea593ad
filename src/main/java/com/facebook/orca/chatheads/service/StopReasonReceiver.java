/*
 * Broadcast handler that stops the chat head service by passing the intent's reason extra to the
 * service's static stopWithReason; a missing extra passes null.
 */
package com.facebook.orca.chatheads.service;

import android.content.Context;
import android.content.Intent;

import com.facebook.broadcast.ActionBroadcastReceiver;
import com.facebook.broadcast.BroadcastActionReceiver;

final class StopReasonReceiver implements BroadcastActionReceiver {
    final ChatHeadService service;

    StopReasonReceiver(ChatHeadService chatHeadService) {
        this.service = chatHeadService;
    }

    @Override
    public final void onReceive(Context context, Intent intent, ActionBroadcastReceiver receiver) {
        ChatHeadService.stopWithReason(this.service, intent.getStringExtra("reason"));
    }
}
