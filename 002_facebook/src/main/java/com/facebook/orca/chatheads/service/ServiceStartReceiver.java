package com.facebook.orca.chatheads.service;

import android.content.Context;
import android.content.Intent;

import com.facebook.receiver.ActionBroadcastReceiver;
import com.facebook.receiver.ActionReceiver;

final class ServiceStartReceiver implements ActionReceiver {
    final ChatHeadService service;

    ServiceStartReceiver(ChatHeadService chatHeadService) {
        this.service = chatHeadService;
    }

    @Override
    public final void onReceive(Context context, Intent intent, ActionBroadcastReceiver receiver) {
        this.service.handleStartIntent(intent);
    }
}
