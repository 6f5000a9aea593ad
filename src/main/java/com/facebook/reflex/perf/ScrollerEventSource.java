package com.facebook.reflex.perf;

import android.util.Log;

import com.facebook.reflex.view.list.PerformanceReporter;

/** Reports list layout passes (time taken, items laid out) to the log at verbose level. */
public class ScrollerEventSource implements PerformanceReporter {
  private static final String TAG = "ScrollerEventSource";

  @Override
  public void reportLayout(long durationMs, int itemCount) {
    if (Log.isLoggable(TAG, Log.VERBOSE)) {
      Log.v(TAG, "layout of " + itemCount + " items took " + durationMs + " ms");
    }
  }
}
