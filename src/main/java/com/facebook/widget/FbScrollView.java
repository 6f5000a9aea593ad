package com.facebook.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/** A ScrollView that tells whether it is scrolled to the top. */
public class FbScrollView extends ScrollView {
  public FbScrollView(Context context) {
    super(context);
  }

  public FbScrollView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public FbScrollView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  public boolean isAtTop() {
    return getScrollY() <= 0;
  }
}
