/*
 * Reloads the fragment's threads when a broadcast reports an action newer than those already
 * reflected in the loaded result.
 */
package com.facebook.orca.threadlist;

import android.content.Context;
import android.content.Intent;

import com.facebook.broadcast.BroadcastActionReceiver;
import com.facebook.broadcast.ActionBroadcastReceiver;

final class ThreadListActionReceiver implements BroadcastActionReceiver {
    final ThreadListFragment fragment;

    ThreadListActionReceiver(ThreadListFragment threadListFragment) {
        this.fragment = threadListFragment;
    }

    @Override
    public final void onReceive(Context context, Intent intent, ActionBroadcastReceiver handle) {
        // A missing id reads as -1 and forces a reload, as does an empty result; otherwise id 5
        // reloads only when lastActionId is 4 or less.
        long longExtra = intent.getLongExtra("action_id", -1);
        if (longExtra == -1 || this.fragment.threadsResult.isEmpty()) {
            this.fragment.reloadThreads();
        } else if (this.fragment.threadsResult.lastActionId < longExtra) {
            this.fragment.reloadThreads();
        }
    }
}
