/*
 * Broadcast action receiver that triggers a full thread reload on the fragment it was built for.
 */
package com.facebook.orca.threadlist;

import android.content.Context;
import android.content.Intent;

import com.facebook.broadcast.BroadcastActionReceiver;
import com.facebook.broadcast.ActionBroadcastReceiver;

final class ThreadListRefreshReceiver implements BroadcastActionReceiver {
    final ThreadListFragment fragment;

    ThreadListRefreshReceiver(ThreadListFragment threadListFragment) {
        this.fragment = threadListFragment;
    }

    /**
     * Reloads on every broadcast, whatever the intent carries.
     */
    @Override
    public final void onReceive(Context context, Intent intent, ActionBroadcastReceiver handle) {
        // Unlike ThreadListActionReceiver there is no action_id staleness check, so repeated
        // broadcasts each cause a reload.
        this.fragment.reloadThreads();
    }
}
