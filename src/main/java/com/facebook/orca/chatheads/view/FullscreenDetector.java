package com.facebook.orca.chatheads.view;

import android.content.Context;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;

/**
 * Tells whether the app in front is full screen: an invisible, untouchable one-pixel-wide window
 * that is laid out below the status bar reaches the top of the screen only while the status bar is
 * hidden.
 */
final class FullscreenDetector implements ViewTreeObserver.OnGlobalLayoutListener {
  private final WindowManager windowManager;
  private final View probe;
  private final WindowManager.LayoutParams params;
  private final Runnable onChange;
  private final int[] location = new int[2];
  private boolean shown;
  private boolean fullscreen;

  FullscreenDetector(Context context, WindowManager windowManager, Runnable onChange) {
    this.windowManager = windowManager;
    this.onChange = onChange;
    probe = new View(context);
    params = OverlayWindowParams.create(1, WindowManager.LayoutParams.MATCH_PARENT);
    params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
        | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
  }

  void start() {
    if (!shown) {
      probe.getViewTreeObserver().addOnGlobalLayoutListener(this);
      windowManager.addView(probe, params);
      shown = true;
    }
  }

  void stop() {
    if (shown) {
      probe.getViewTreeObserver().removeOnGlobalLayoutListener(this);
      windowManager.removeView(probe);
      shown = false;
      fullscreen = false;
    }
  }

  boolean isFullscreen() {
    return fullscreen;
  }

  @Override
  public void onGlobalLayout() {
    probe.getLocationOnScreen(location);
    boolean nowFullscreen = location[1] == 0;
    if (nowFullscreen != fullscreen) {
      fullscreen = nowFullscreen;
      onChange.run();
    }
  }
}
