package com.facebook.photos.photogallery.util;

import android.view.Window;
import android.view.WindowManager;

/** Window settings the tagging flow needs. */
public final class WindowFlags {
  private WindowFlags() {
  }

  /**
   * The keyboard of the tag typeahead floats over the photo instead of resizing the window, so
   * the zoomed photo does not move when it opens.
   */
  public static void apply(Window window) {
    window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING
        | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
  }
}
