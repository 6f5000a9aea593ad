/*
 * Scroll listener that hides the soft keyboard when a touch drag on the thread list begins; every
 * other scroll state and each onScroll call are ignored.
 */
package com.facebook.orca.threadlist;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;

/** Hides the soft keyboard as soon as the user starts dragging the thread list. */
final class ThreadListViewScrollListener implements AbsListView.OnScrollListener {
  private final ThreadListView listView;

  ThreadListViewScrollListener(ThreadListView listView) {
    this.listView = listView;
  }

  @Override
  public void onScrollStateChanged(AbsListView view, int scrollState) {
    // Only the start of a finger drag counts, not flings or returns to idle.
    if (scrollState == SCROLL_STATE_TOUCH_SCROLL) {
      InputMethodManager imm =
          (InputMethodManager) listView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
      // getSystemService may return null, in which case nothing is hidden.
      if (imm != null) {
        imm.hideSoftInputFromWindow(listView.getWindowToken(), 0);
      }
    }
  }

  @Override
  public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
  }
}
