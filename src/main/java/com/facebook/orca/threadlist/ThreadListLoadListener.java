/*
 * On each load trigger, logs a load_thread_list performance event with the fragment's current data
 * source flags, but only when they differ from the flags last logged, then records them as logged
 * so repeated triggers with unchanged flags log nothing.
 */
package com.facebook.orca.threadlist;

import com.facebook.orca.analytics.DataSourceFlags;
import com.facebook.widget.listview.LoadTriggerListener;

final class ThreadListLoadListener implements LoadTriggerListener {
    final ThreadListFragment fragment;

    ThreadListLoadListener(ThreadListFragment threadListFragment) {
        this.fragment = threadListFragment;
    }

    @Override
    public final boolean onLoadTriggered() {
        if (this.fragment.loadSourceFlags != this.fragment.loggedLoadSourceFlags) {
            this.fragment.perfLogger.logEvent("load_thread_list", DataSourceFlags.toFlags(this.fragment.loadSourceFlags));
            this.fragment.loggedLoadSourceFlags = this.fragment.loadSourceFlags;
        }
        return false;
    }
}
