package com.facebook.reflex.view.support;

import android.view.View;

/**
 * Marks the span of an invalidation so that invalidations made inside it are told apart from the
 * outermost one. Spans nest.
 */
public class InvalidationGate {
  private int depth;

  public boolean isInProgress() {
    return depth > 0;
  }

  public void begin(View view) {
    depth++;
  }

  public void end(View view) {
    if (depth == 0) {
      throw new IllegalStateException("end without begin for " + view);
    }
    depth--;
  }
}
