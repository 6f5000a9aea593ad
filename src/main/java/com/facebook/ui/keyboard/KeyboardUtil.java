package com.facebook.ui.keyboard;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Utilities dealing with the keyboard
 */
public final class KeyboardUtil {
  /**
   * Hides the soft keyboard if it is currently visible
   * @param activity the activity to hide the keyboard in
   */
  public static void hideKeyboard(final Activity activity) {
    // A null activity or a missing input method service makes this a no-op.
    if (activity != null) {
      InputMethodManager im =
          (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
      if (im != null) {
        // The decor view's token covers the whole window, so it does not matter which view has
        // focus.
        im.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
      }
    }
  }

  /**
   * Show the keyboard
   * @param context the Context to show the keyboard in
   * @param view the view needs keyboard input
   */
  public static void showKeyboard(final Context context, final View view) {
    if (context != null) {
      InputMethodManager im =
          (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
      if (im != null) {
        // SHOW_IMPLICIT marks the request as not made explicitly by the user. A null context makes
        // this a no-op.
        im.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
      }
    }
  }
}
