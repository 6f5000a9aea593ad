package com.facebook.reflex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * What the substituting inflater makes for ScrollView tags: the plain ScrollView (the Reflex
 * runtime that would show it is device-only).
 */
public class ScrollViewFactoryEntry extends ScrollView {
  public ScrollViewFactoryEntry(Context context, AttributeSet attrs) {
    super(context, attrs);
  }
}
