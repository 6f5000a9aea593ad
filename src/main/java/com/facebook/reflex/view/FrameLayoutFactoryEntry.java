package com.facebook.reflex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * What the substituting inflater makes for FrameLayout tags: the plain FrameLayout (the Reflex
 * runtime that would show it is device-only).
 */
public class FrameLayoutFactoryEntry extends FrameLayout {
  public FrameLayoutFactoryEntry(Context context, AttributeSet attrs) {
    super(context, attrs);
  }
}
