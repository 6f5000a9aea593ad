package com.facebook.reflex.view;

import android.content.Context;
import android.util.AttributeSet;

import com.facebook.widget.CustomRelativeLayout;

/**
 * What the substituting inflater makes for RelativeLayout and CustomRelativeLayout tags: a
 * CustomRelativeLayout, which is what readers of the latter cast to (the Reflex runtime that would
 * show it is device-only).
 */
public class RelativeLayoutFactoryEntry extends CustomRelativeLayout {
  public RelativeLayoutFactoryEntry(Context context, AttributeSet attrs) {
    super(context, attrs);
  }
}
