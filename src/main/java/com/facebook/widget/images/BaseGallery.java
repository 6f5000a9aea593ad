/*
 * Feeds every touch to a GestureDetector as well as to the Gallery, so a subclass implementing
 * OnDoubleTapListener gets double-tap callbacks while the Gallery's own scrolling and flinging
 * keep working.
 */
package com.facebook.widget.images;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.Gallery;

/**
 * A Gallery that also reports double taps to a subclass that implements
 * GestureDetector.OnDoubleTapListener.
 */
@SuppressWarnings("deprecation")
public class BaseGallery extends Gallery {
  private final GestureDetector doubleTapDetector;

  public BaseGallery(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    doubleTapDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener());
    if (this instanceof GestureDetector.OnDoubleTapListener) {
      doubleTapDetector.setOnDoubleTapListener((GestureDetector.OnDoubleTapListener) this);
    } else {
      doubleTapDetector.setOnDoubleTapListener(null);
    }
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    // Run first and every time, so the detector sees each event even when the Gallery consumes it;
    // the event counts as handled if either one handled it.
    boolean doubleTap = doubleTapDetector.onTouchEvent(event);
    return super.onTouchEvent(event) || doubleTap;
  }
}
