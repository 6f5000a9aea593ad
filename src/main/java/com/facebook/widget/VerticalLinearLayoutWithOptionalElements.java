package com.facebook.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.facebook.inject.FbInjector;

/**
 * A vertical LinearLayout whose children may be left out: a child that is gone (or a view stub
 * never inflated) takes no room, and the others share the height. Gives its views the injector.
 */
public class VerticalLinearLayoutWithOptionalElements extends LinearLayout {
  public VerticalLinearLayoutWithOptionalElements(Context context) {
    this(context, null);
  }

  public VerticalLinearLayoutWithOptionalElements(Context context, AttributeSet attributeSet) {
    super(context, attributeSet);
    setOrientation(VERTICAL);
  }

  public FbInjector getInjector() {
    return FbInjector.get(getContext());
  }
}
