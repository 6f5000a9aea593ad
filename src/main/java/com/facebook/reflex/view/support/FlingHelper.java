/*
 * Counts frames per fling: afterDraw, called after each draw, starts a tracker named by the view's
 * class when the scroller is first seen Flinging, counts one frame per draw, and finishes the
 * tracker at the first draw after the fling ends.
 */
package com.facebook.reflex.view.support;

import android.view.View;

import com.facebook.reflex.ScrollState;
import com.facebook.reflex.Scroller;

/** Tracks the frames a view draws while its scroller flings. */
public class FlingHelper {
  private final Scroller scroller;
  private final View view;
  private final ScrollTrackerFactory trackerFactory;
  /**
   * Null between flings, so the next fling gets a fresh tracker.
   */
  private ScrollTrackerFactory.ScrollTracker tracker;

  public FlingHelper(Scroller scroller, View view, ScrollTrackerFactory trackerFactory) {
    this.scroller = scroller;
    this.view = view;
    this.trackerFactory = trackerFactory;
  }

  /** Called after each draw of the view. */
  public void afterDraw() {
    if (scroller.getState() == ScrollState.Flinging) {
      if (tracker == null) {
        tracker = trackerFactory.create(view.getClass().getSimpleName());
      }
      tracker.onFrame();
    } else if (tracker != null) {
      tracker.finish();
      tracker = null;
    }
  }
}
