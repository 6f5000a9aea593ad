package com.facebook.messenger.neue;

import android.content.Context;
import android.content.Intent;

import com.facebook.content.ActionReceiver;
import com.facebook.content.BroadcastReceiverLite;

final class NeueMeIntentReceiver implements ActionReceiver {
    final HomeTabFragment host;

    private NeueMeIntentReceiver(final HomeTabFragment host) {
        this.host = host;
    }

    /**
     * Every received intent goes to the host regardless of its action. The context and receiver
     * arguments are unused.
     */
    @Override
    public void onReceive(final Context context, final Intent intent, final BroadcastReceiverLite broadcastReceiverLite) {
        HomeTabFragment.handleIntent(this.host, intent);
    }
}
