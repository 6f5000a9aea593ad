package com.facebook.reflex.view;

import com.facebook.reflex.Scroller;

/**
 * Interface for components that can provide their scroller.
 */
public interface ScrollerProvider {
  /**
   * Provides the scroller for this scrollable component.
   * @return the Scroller
   */
  Scroller getScroller();
}
