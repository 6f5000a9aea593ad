package com.facebook.widget.refreshableview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/** Fills the space above a refreshable list's header when it is pulled further than the header. */
public class RefreshableViewOverflowItem extends View {
  public RefreshableViewOverflowItem(Context context) {
    super(context);
  }

  public RefreshableViewOverflowItem(Context context, AttributeSet attrs) {
    super(context, attrs);
  }
}
