package com.facebook.widget.refreshableview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** The header shown above a refreshable list while it is pulled down. */
public class RefreshableViewItem extends FrameLayout {
  public RefreshableViewItem(Context context) {
    super(context);
  }

  public RefreshableViewItem(Context context, AttributeSet attrs) {
    super(context, attrs);
  }
}
