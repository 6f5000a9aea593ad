package com.facebook.orca.chatheads.view.menu;

import android.view.View;
import android.view.WindowManager;

import com.facebook.orca.chatheads.view.OverlayWindowParams;

/**
 * A window drawn over other apps at a given place and size, holding one content view; by default
 * it is as high as its content.
 */
final class PopupView {
  private final WindowManager windowManager;
  private final WindowManager.LayoutParams params = OverlayWindowParams.create(
      WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
  private View view;
  private boolean shown;

  PopupView(WindowManager windowManager) {
    this.windowManager = windowManager;
  }

  void setX(int x) {
    params.x = x;
  }

  void setY(int y) {
    params.y = y;
  }

  void setWidth(int width) {
    params.width = width;
  }

  void setHeight(int height) {
    params.height = height;
  }

  void setContentView(View view) {
    this.view = view;
  }

  View getView() {
    return view;
  }

  void show() {
    if (!shown && view != null) {
      windowManager.addView(view, params);
      shown = true;
    }
  }

  void dismiss() {
    if (shown) {
      windowManager.removeView(view);
      shown = false;
    }
  }
}
