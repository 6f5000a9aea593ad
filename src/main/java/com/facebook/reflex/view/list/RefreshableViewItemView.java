package com.facebook.reflex.view.list;

import android.content.Context;
import android.util.AttributeSet;

import com.facebook.widget.refreshableview.RefreshableViewItem;

/**
 * What the substituting inflater makes for RefreshableViewItem tags: the plain item (the Reflex
 * runtime that would show it is device-only).
 */
public class RefreshableViewItemView extends RefreshableViewItem {
  public RefreshableViewItemView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }
}
