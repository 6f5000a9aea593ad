/*
 * Hands each received broadcast's intent to the owning ChatHeadService through handleStartIntent,
 * and keeps only the service reference given at construction.
 */
package com.facebook.orca.chatheads.service;

import android.content.Context;
import android.content.Intent;

import com.facebook.broadcast.ActionBroadcastReceiver;
import com.facebook.broadcast.BroadcastActionReceiver;

final class ServiceStartReceiver implements BroadcastActionReceiver {
    final ChatHeadService service;

    ServiceStartReceiver(ChatHeadService chatHeadService) {
        this.service = chatHeadService;
    }

    @Override
    public final void onReceive(Context context, Intent intent, ActionBroadcastReceiver receiver) {
        // The intent is passed on as received. Context and receiver are unused, and no result code
        // is set.
        this.service.handleStartIntent(intent);
    }
}
