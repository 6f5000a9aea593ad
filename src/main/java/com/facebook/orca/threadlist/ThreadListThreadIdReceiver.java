/*
 * Broadcast action receiver that pulls a thread id string out of the intent and hands it to the
 * fragment's onThreadChanged.
 */
package com.facebook.orca.threadlist;

import android.content.Context;
import android.content.Intent;

import com.facebook.broadcast.BroadcastActionReceiver;
import com.facebook.broadcast.ActionBroadcastReceiver;

final class ThreadListThreadIdReceiver implements BroadcastActionReceiver {
    final ThreadListFragment fragment;

    ThreadListThreadIdReceiver(ThreadListFragment threadListFragment) {
        this.fragment = threadListFragment;
    }

    /**
     * Broadcasts without a "thread_id" string extra are ignored.
     */
    @Override
    public final void onReceive(Context context, Intent intent, ActionBroadcastReceiver handle) {
        // getStringExtra returns null both when the extra is absent and when it holds a non-String
        // value, so either case is skipped.
        String stringExtra = intent.getStringExtra("thread_id");
        if (stringExtra != null) {
            // The id is passed through as given; an empty string is not filtered out.
            ThreadListFragment.onThreadChanged(this.fragment, stringExtra);
        }
    }
}
