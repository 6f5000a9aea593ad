package com.facebook.reflex.view.list;

/** Receives the cost of each layout pass of a {@link LayoutController}. */
public interface PerformanceReporter {
  void reportLayout(long durationMs, int itemCount);
}
