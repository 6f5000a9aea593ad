/*
 * A static helper that shows text for the short toast duration. Its private constructor blocks
 * instances.
 */
package com.facebook.ui.toast;

import android.content.Context;
import android.widget.Toast;

/** Shows short messages as toasts. */
public final class ToastHelper {
  private ToastHelper() {
  }

  public static void showToast(Context context, CharSequence text) {
    Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
  }
}
