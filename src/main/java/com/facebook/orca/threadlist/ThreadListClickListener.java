/*
 * Forwards a view click to the fragment's event listener as a load-more request, doing nothing
 * when no listener is set.
 */
package com.facebook.orca.threadlist;

import android.view.View;

final class ThreadListClickListener implements View.OnClickListener {
    final ThreadListFragment fragment;

    ThreadListClickListener(ThreadListFragment threadListFragment) {
        this.fragment = threadListFragment;
    }

    @Override
    public final void onClick(View view) {
        if (this.fragment.eventListener != null) {
            this.fragment.eventListener.onLoadMore();
        }
    }
}
