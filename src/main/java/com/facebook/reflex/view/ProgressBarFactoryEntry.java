package com.facebook.reflex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * What the substituting inflater makes for ProgressBar tags: the plain ProgressBar (the Reflex
 * runtime that would show it is device-only).
 */
public class ProgressBarFactoryEntry extends ProgressBar {
  public ProgressBarFactoryEntry(Context context, AttributeSet attrs) {
    super(context, attrs);
  }
}
