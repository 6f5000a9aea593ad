package com.facebook.photos.mediapicker;

import android.widget.AbsListView;

final class AdapterScrollListener implements AbsListView.OnScrollListener {
    final MediaPickerAdapter adapter;

    AdapterScrollListener(MediaPickerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        this.adapter.onScrolled();
    }

    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {
        // Both kinds of scroll count as started. On idle the controller is told to stop and its
        // state is reset to IDLE.
        switch (scrollState) {
            case SCROLL_STATE_IDLE:
                this.adapter.controller.onScrollStopped();
                this.adapter.controller.setScrollState(ScrollState.IDLE);
                return;
            case SCROLL_STATE_TOUCH_SCROLL:
                this.adapter.controller.onScrollStarted();
                return;
            case SCROLL_STATE_FLING:
                this.adapter.controller.onScrollStarted();
                return;
            default:
                return;
        }
    }
}
