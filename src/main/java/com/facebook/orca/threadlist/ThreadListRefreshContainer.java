package com.facebook.orca.threadlist;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;

/**
 * The pull-to-refresh container of the thread list; its header (the refresh spinner) may only
 * show while the list is scrolled to its top.
 */
public class ThreadListRefreshContainer extends SwipeRefreshLayout {
  public ThreadListRefreshContainer(Context context) {
    super(context);
  }

  /** VISIBLE lets a pull start the refresh; any other value turns pulling off. */
  public void setHeaderVisibility(int visibility) {
    setEnabled(visibility == VISIBLE || isRefreshing());
  }
}
