package com.facebook.reflex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * What the substituting inflater makes for View tags: the plain View (the Reflex runtime that
 * would show it is device-only).
 */
public class ViewFactoryEntry extends View {
  public ViewFactoryEntry(Context context, AttributeSet attrs) {
    super(context, attrs);
  }
}
