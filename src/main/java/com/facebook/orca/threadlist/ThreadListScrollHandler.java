package com.facebook.orca.threadlist;

import android.view.View;
import android.widget.AbsListView;

final class ThreadListScrollHandler implements AbsListView.OnScrollListener {
    final ThreadListFragment fragment;

    private ThreadListScrollHandler(ThreadListFragment threadListFragment) {
        this.fragment = threadListFragment;
    }

    ThreadListScrollHandler(ThreadListFragment threadListFragment, byte b) {
        this(threadListFragment);
    }

    @Override
    public final void onScrollStateChanged(AbsListView absListView, int scrollState) {
        // Rows are refreshed and more loaded only when scrolling stops.
        switch (scrollState) {
            case SCROLL_STATE_IDLE:
                this.fragment.refreshVisibleRows();
                this.fragment.loadMoreIfNeeded();
                return;
            default:
                return;
        }
    }

    @Override
    public final void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // One past the last visible row, minus headers: first 3, 5 visible, 1 header gives 7.
        this.fragment.lastVisiblePosition = (firstVisibleItem + visibleItemCount) - this.fragment.threadListView.getHeaderViewsCount();
        // Passes VISIBLE when there are no headers, or when a header is first and the top child
        // sits at 0 (or no children exist), otherwise INVISIBLE.
        if ((this.fragment.threadListView.getFirstVisiblePosition() < this.fragment.threadListView.getHeaderViewsCount() && (this.fragment.threadListView.getChildCount() == 0 || this.fragment.threadListView.getChildAt(0).getTop() == 0)) || this.fragment.threadListView.getHeaderViewsCount() == 0) {
            this.fragment.refreshableContainer.setHeaderVisibility(View.VISIBLE);
        } else {
            this.fragment.refreshableContainer.setHeaderVisibility(View.INVISIBLE);
        }
    }
}
