package com.facebook.widget.publisher;

import android.view.MotionEvent;

/**
 * Drives a publisher bar that sits over a list: it hears the list's touches, configuration
 * changes and attaching to and detaching from the window.
 */
public interface PublisherController {
  void onDispatchTouchEvent(MotionEvent event);

  void onTouchEvent(MotionEvent event);

  void onConfigurationChanged();

  void onAttachedToWindow();

  void onDetachedFromWindow();
}
