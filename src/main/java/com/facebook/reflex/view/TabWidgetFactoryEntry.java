package com.facebook.reflex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TabWidget;

/**
 * What the substituting inflater makes for TabWidget tags: the plain TabWidget (the Reflex runtime
 * that would show it is device-only).
 */
public class TabWidgetFactoryEntry extends TabWidget {
  public TabWidgetFactoryEntry(Context context, AttributeSet attrs) {
    super(context, attrs);
  }
}
