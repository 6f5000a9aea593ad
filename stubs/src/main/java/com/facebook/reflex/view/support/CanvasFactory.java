package com.facebook.reflex.view.support;

import android.graphics.Canvas;
import android.graphics.Picture;

/**
 * Stand-in for the device-only Reflex runtime's canvas source (not app code): on a device the
 * canvas records drawing into the widget being drawn, which the runtime puts on screen. Here each
 * call starts a new {@link Picture} recording and returns its canvas; the runtime that would show
 * it is absent, so the previous recording is ended and dropped.
 */
public class CanvasFactory {
  private static final int MAX_SIZE = 4096;
  private static Picture picture;

  public static Canvas getCanvas() {
    if (picture != null) {
      picture.endRecording();
    }
    picture = new Picture();
    return picture.beginRecording(MAX_SIZE, MAX_SIZE);
  }
}
