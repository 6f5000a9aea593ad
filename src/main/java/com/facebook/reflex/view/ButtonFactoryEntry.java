package com.facebook.reflex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * What the substituting inflater makes for Button tags: the plain Button (the Reflex runtime that
 * would show it is device-only).
 */
public class ButtonFactoryEntry extends Button {
  public ButtonFactoryEntry(Context context, AttributeSet attrs) {
    super(context, attrs);
  }
}
