package com.facebook.reflex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * What the substituting inflater makes for RelativeLayout tags: the plain RelativeLayout (the
 * Reflex runtime that would show it is device-only).
 */
public class RelativeLayoutFactoryEntry extends RelativeLayout {
  public RelativeLayoutFactoryEntry(Context context, AttributeSet attrs) {
    super(context, attrs);
  }
}
