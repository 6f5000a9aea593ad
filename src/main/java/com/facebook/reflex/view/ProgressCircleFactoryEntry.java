package com.facebook.reflex.view;

import android.content.Context;
import android.util.AttributeSet;

import com.facebook.widget.FacebookProgressCircleViewAnimated;

/**
 * What the substituting inflater makes for FacebookProgressCircleViewAnimated tags: the plain
 * FacebookProgressCircleViewAnimated (the Reflex runtime that would show it is device-only).
 */
public class ProgressCircleFactoryEntry extends FacebookProgressCircleViewAnimated {
  public ProgressCircleFactoryEntry(Context context, AttributeSet attrs) {
    super(context, attrs);
  }
}
