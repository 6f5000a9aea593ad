package com.facebook.reflex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * What the substituting inflater makes for LinearLayout tags: the plain LinearLayout (the Reflex
 * runtime that would show it is device-only).
 */
public class LinearLayoutFactoryEntry extends LinearLayout {
  public LinearLayoutFactoryEntry(Context context, AttributeSet attrs) {
    super(context, attrs);
  }
}
