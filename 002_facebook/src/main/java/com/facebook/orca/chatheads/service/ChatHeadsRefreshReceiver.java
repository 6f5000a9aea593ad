package com.facebook.orca.chatheads.service;

import android.content.Context;
import android.content.Intent;

import com.facebook.receiver.ActionBroadcastReceiver;
import com.facebook.receiver.ActionReceiver;

final class ChatHeadsRefreshReceiver implements ActionReceiver {
    final ChatHeadService service;

    ChatHeadsRefreshReceiver(ChatHeadService chatHeadService) {
        this.service = chatHeadService;
    }

    @Override
    public final void onReceive(Context context, Intent intent, ActionBroadcastReceiver receiver) {
        this.service.refreshChatHeads();
    }
}
