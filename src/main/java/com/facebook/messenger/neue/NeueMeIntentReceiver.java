/*
 * Hands each broadcast delivered to this receiver over to the host HomeTabFragment.
 */
package com.facebook.messenger.neue;

import android.content.Context;
import android.content.Intent;

import com.facebook.broadcast.BroadcastActionReceiver;
import com.facebook.broadcast.ActionBroadcastReceiver;

final class NeueMeIntentReceiver implements BroadcastActionReceiver {
    final HomeTabFragment host;

    NeueMeIntentReceiver(final HomeTabFragment host) {
        this.host = host;
    }

    @Override
    public void onReceive(final Context context, final Intent intent, final ActionBroadcastReceiver broadcastReceiverLite) {
        // The context and receiver arguments are ignored. Only the intent reaches
        // HomeTabFragment.handleIntent.
        HomeTabFragment.handleIntent(this.host, intent);
    }
}
