/*
 * Logs a click event for every tapped row and opens the tapped thread, converting list positions
 * to thread indexes by removing header rows.
 */
package com.facebook.orca.threadlist;

import android.view.View;
import android.widget.AdapterView;

final class ThreadListItemClickListener implements AdapterView.OnItemClickListener {
    final ThreadListFragment fragment;

    ThreadListItemClickListener(ThreadListFragment threadListFragment) {
        this.fragment = threadListFragment;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        this.fragment.analyticsLogger.reportEvent(this.fragment.createClickEvent());
        // Header taps are logged but open nothing; with 2 headers, position 5 opens thread index
        // 3.
        if (position >= this.fragment.threadListView.getHeaderViewsCount()) {
            ThreadListFragment.openThreadAt(this.fragment, position - this.fragment.threadListView.getHeaderViewsCount());
        }
    }
}
