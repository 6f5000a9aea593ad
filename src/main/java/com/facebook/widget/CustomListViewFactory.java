package com.facebook.widget;

import android.content.Context;
import android.util.AttributeSet;

/** A frame in layouts that holds a list view made in code. */
public class CustomListViewFactory extends CustomFrameLayout {
  public CustomListViewFactory(Context context) {
    super(context);
  }

  public CustomListViewFactory(Context context, AttributeSet attrs) {
    super(context, attrs);
  }
}
