package com.facebook.reflex.view.pager;

import android.support.v4.view.ViewPager;

/** What a {@link PageWindow} reports to: pages kept on each side, and the page-change listener. */
public class PageListener {
  public int offscreenPageLimit;
  public ViewPager.OnPageChangeListener onPageChangeListener;
}
