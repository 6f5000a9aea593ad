/*
 * Holder for one broadcast that arrived before app initialization, keeping the context, intent and
 * receiver needed to replay it later.
 */
package com.facebook.orca.chatheads.service;

import android.content.Context;
import android.content.Intent;

import com.facebook.broadcast.ActionBroadcastReceiver;

final class PendingBroadcast {
    public final Context context;
    public final Intent intent;
    public final ActionBroadcastReceiver receiver;

    public PendingBroadcast(Context context, Intent intent, ActionBroadcastReceiver receiver) {
        this.context = context;
        this.intent = intent;
        this.receiver = receiver;
    }
}
