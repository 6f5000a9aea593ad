package com.facebook.reflex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/**
 * What the substituting inflater makes for HorizontalScrollView tags: the plain
 * HorizontalScrollView (the Reflex runtime that would show it is device-only).
 */
public class HorizontalScrollViewFactoryEntry extends HorizontalScrollView {
  public HorizontalScrollViewFactoryEntry(Context context, AttributeSet attrs) {
    super(context, attrs);
  }
}
