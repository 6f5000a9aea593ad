package com.facebook.reflex.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * What the substituting inflater makes for support ViewPager tags: the plain support ViewPager
 * (the Reflex runtime that would show it is device-only).
 */
public class ViewPager extends android.support.v4.view.ViewPager {
  public ViewPager(Context context, AttributeSet attrs) {
    super(context, attrs);
  }
}
