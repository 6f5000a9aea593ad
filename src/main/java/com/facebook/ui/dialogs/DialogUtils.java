package com.facebook.ui.dialogs;

import android.app.Dialog;
import android.view.Window;

/** Helpers for the app's own dialogs. */
public final class DialogUtils {
  private DialogUtils() {
  }

  /**
   * Prepares a dialog that draws its own header before it is shown: the window gets no title bar.
   */
  public static void configureDialog(Dialog dialog) {
    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
  }
}
