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
        // 0 is idle, 1 is a touch scroll and 2 is a fling. Both kinds of scroll count as started.
        // On idle the controller is told to stop and its state is reset to IDLE.
        switch (scrollState) {
            case 0:
                this.adapter.controller.onScrollStopped();
                this.adapter.controller.setScrollState(ScrollState.IDLE);
                return;
            case 1:
                this.adapter.controller.onScrollStarted();
                return;
            case 2:
                this.adapter.controller.onScrollStarted();
                return;
            default:
                return;
        }
    }
}
