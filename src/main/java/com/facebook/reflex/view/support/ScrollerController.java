package com.facebook.reflex.view.support;

import com.facebook.reflex.Scrollbar;
import com.facebook.reflex.Scroller;
import com.facebook.reflex.Widget;

/**
 * Drives a {@link Scroller} for a content of known length in the viewport of its widget. The
 * scroll range runs from {@link #getMinScrollPosition} to content length minus viewport length;
 * when the content is shorter than the viewport, the alignment (0 top, 1 bottom) decides where it
 * sits.
 */
public class ScrollerController {
  private final Scroller scroller;
  private float alignment;
  private int contentLength;
  private Scrollbar scrollbar;

  public ScrollerController(Scroller scroller) {
    this.scroller = scroller;
  }

  public void setAlignment(float alignment) {
    this.alignment = alignment;
    updateBounds();
  }

  public void setMaxVelocity(float maxVelocity) {
    scroller.setMaxVelocity(maxVelocity);
  }

  /** The scrollbar the runtime shows for this scroller; null for none. */
  public void setScrollbar(Scrollbar scrollbar) {
    this.scrollbar = scrollbar;
  }

  /** Scrolls to {@code offset} (kept within the range) over {@code durationMs}; 0 jumps. */
  public void animateTo(float offset, int durationMs) {
    updateBounds();
    scroller.animateTo(offset, durationMs);
  }

  /** The viewport widget. */
  public Widget getWidget() {
    return scroller.getWidget();
  }

  public int getContentLength() {
    return contentLength;
  }

  public void setContentLength(int contentLength) {
    this.contentLength = contentLength;
    updateBounds();
  }

  public int getViewportLength() {
    return scroller.getWidget().getHeight();
  }

  public float getMinScrollPosition() {
    return alignment * Math.min(0, contentLength - getViewportLength());
  }

  public int getScrollOffset() {
    return (int) scroller.getPosition();
  }

  public float getScrollPosition() {
    return scroller.getPosition();
  }

  private void updateBounds() {
    float min = getMinScrollPosition();
    scroller.setBounds(min, Math.max(min, contentLength - getViewportLength()));
  }
}
