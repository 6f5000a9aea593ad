package com.facebook.common.appstate;

import android.os.SystemClock;

/**
 * Tracks whether the app is in the foreground and for how long. The activity base classes call
 * onActivityResumed/onActivityPaused.
 */
public class AppStateManager {
  private int resumedActivities;
  private long foregroundSinceMs = -1;

  public synchronized void onActivityResumed() {
    if (resumedActivities++ == 0) {
      foregroundSinceMs = SystemClock.elapsedRealtime();
    }
  }

  public synchronized void onActivityPaused() {
    if (resumedActivities > 0 && --resumedActivities == 0) {
      foregroundSinceMs = -1;
    }
  }

  /** How long the app has been in the foreground without a break; 0 when in the background. */
  public synchronized long getForegroundDurationMs() {
    return foregroundSinceMs < 0 ? 0 : SystemClock.elapsedRealtime() - foregroundSinceMs;
  }
}
