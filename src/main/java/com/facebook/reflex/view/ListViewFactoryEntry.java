package com.facebook.reflex.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * What the substituting inflater makes for ListView tags: a list laid out and scrolled through
 * its Reflex scroller.
 */
public class ListViewFactoryEntry extends ReflexListViewBase {
  public ListViewFactoryEntry(Context context, AttributeSet attrs) {
    super(context, attrs);
  }
}
