package com.facebook.widget.refreshableview;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;

/** Holds a list that the user pulls down to refresh. */
public class RefreshableListViewContainer extends SwipeRefreshLayout {
  public RefreshableListViewContainer(Context context) {
    super(context);
  }

  public RefreshableListViewContainer(Context context, AttributeSet attrs) {
    super(context, attrs);
  }
}
