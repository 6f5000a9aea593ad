package com.facebook.reflex.view;

import android.content.Context;
import android.util.AttributeSet;

import com.facebook.widget.listview.BetterListView;

/**
 * What the substituting inflater makes for ListView tags: the plain BetterListView (the Reflex
 * runtime that would show it is device-only).
 */
public class ListViewFactoryEntry extends BetterListView {
  public ListViewFactoryEntry(Context context, AttributeSet attrs) {
    super(context, attrs);
  }
}
