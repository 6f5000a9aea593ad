package com.facebook.reflex.view.support;

import android.util.Log;

import com.facebook.common.time.MonotonicClock;
import com.facebook.common.time.TimeModule;
import com.facebook.inject.InjectorApi;

/** Makes trackers that count the frames drawn during a fling and log the frame rate. */
public class ScrollTrackerFactory {
  private static final String TAG = "ScrollTracker";
  private final MonotonicClock clock;

  public ScrollTrackerFactory(MonotonicClock clock) {
    this.clock = clock;
  }

  public static ScrollTrackerFactory getInstance(InjectorApi injector) {
    return new ScrollTrackerFactory(
        TimeModule.RealtimeSinceBootClockProvider.getInstance(injector));
  }

  /** Starts tracking a fling of the named view. */
  public ScrollTracker create(String name) {
    return new ScrollTracker(name, clock.now());
  }

  /** Counts the frames of one fling. */
  public class ScrollTracker {
    private final String name;
    private final long startMs;
    private int frames;

    ScrollTracker(String name, long startMs) {
      this.name = name;
      this.startMs = startMs;
    }

    public void onFrame() {
      frames++;
    }

    /** Ends the fling and logs its frame count and frames per second. */
    public void finish() {
      long durationMs = Math.max(1, clock.now() - startMs);
      if (Log.isLoggable(TAG, Log.VERBOSE)) {
        Log.v(TAG, name + ": " + frames + " frames in " + durationMs + " ms ("
            + (frames * 1000L / durationMs) + " fps)");
      }
    }
  }
}
