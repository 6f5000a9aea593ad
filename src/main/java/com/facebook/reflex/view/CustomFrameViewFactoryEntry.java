package com.facebook.reflex.view;

import android.content.Context;
import android.util.AttributeSet;

import com.facebook.widget.CustomListViewFactory;

/**
 * What the substituting inflater makes for CustomListViewFactory tags: the plain
 * CustomListViewFactory (the Reflex runtime that would show it is device-only).
 */
public class CustomFrameViewFactoryEntry extends CustomListViewFactory {
  public CustomFrameViewFactoryEntry(Context context, AttributeSet attrs) {
    super(context, attrs);
  }
}
