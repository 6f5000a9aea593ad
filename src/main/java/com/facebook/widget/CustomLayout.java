package com.facebook.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** Base of the app's own layouts: children stacked as in a FrameLayout. */
public class CustomLayout extends FrameLayout {
  public CustomLayout(Context context) {
    super(context);
  }

  public CustomLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public CustomLayout(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }
}
