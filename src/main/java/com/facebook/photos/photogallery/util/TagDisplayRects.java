package com.facebook.photos.photogallery.util;

import android.graphics.Rect;
import android.view.View;
import android.view.Window;

/** Where a view is on the screen. */
public final class TagDisplayRects {
  private TagDisplayRects() {
  }

  /**
   * The view's rect in screen coordinates. With excludePadding, the view's padding is left out.
   * The window is the one that shows the view.
   */
  public static Rect getDisplayRect(Window window, View view, boolean excludePadding) {
    int[] location = new int[2];
    view.getLocationOnScreen(location);
    Rect rect = new Rect(location[0], location[1], location[0] + view.getWidth(),
        location[1] + view.getHeight());
    if (excludePadding) {
      rect.left += view.getPaddingLeft();
      rect.top += view.getPaddingTop();
      rect.right -= view.getPaddingRight();
      rect.bottom -= view.getPaddingBottom();
    }
    return rect;
  }
}
