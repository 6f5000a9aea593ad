package com.facebook.widget.touch;

import android.graphics.Rect;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

/** Makes touch delegates that widen a small view's tap area inside one of its ancestors. */
public final class TouchDelegates {
  private TouchDelegates() {}

  /**
   * A delegate for {@code ancestor} that sends taps within {@code extraDp} density-independent
   * pixels around {@code view}'s laid-out bounds to {@code view}.
   */
  public static TouchDelegate create(View view, ViewParent ancestor, int extraDp) {
    Rect bounds = new Rect();
    view.getDrawingRect(bounds);
    ((ViewGroup) ancestor).offsetDescendantRectToMyCoords(view, bounds);
    int extra = Math.round(extraDp * view.getResources().getDisplayMetrics().density);
    bounds.inset(-extra, -extra);
    return new TouchDelegate(bounds, view);
  }
}
