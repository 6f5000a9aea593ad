package com.facebook.orca.chatheads.view;

import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.WindowManager;

/** Layout parameters of a window drawn over other apps, placed from the top left of the screen. */
public final class OverlayWindowParams {
  private OverlayWindowParams() {}

  /** The window type for drawing over other apps on this Android version. */
  @SuppressWarnings("deprecation")
  public static int type() {
    return Build.VERSION.SDK_INT >= 26
        ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
        : WindowManager.LayoutParams.TYPE_PHONE;
  }

  public static WindowManager.LayoutParams create(int width, int height) {
    WindowManager.LayoutParams params = new WindowManager.LayoutParams(width, height, type(),
        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
            | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
        PixelFormat.TRANSLUCENT);
    params.gravity = Gravity.TOP | Gravity.LEFT;
    return params;
  }
}
