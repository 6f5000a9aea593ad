package com.facebook.reflex.view.refreshable;

import android.content.Context;
import android.util.AttributeSet;

import com.facebook.widget.refreshableview.RefreshableListViewContainer;

/**
 * What the substituting inflater makes for RefreshableListViewContainer tags: the plain container
 * (the Reflex runtime that would show it is device-only).
 */
public class RefreshableListContainerView extends RefreshableListViewContainer {
  public RefreshableListContainerView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }
}
