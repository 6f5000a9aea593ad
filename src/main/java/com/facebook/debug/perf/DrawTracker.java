package com.facebook.debug.perf;

import android.os.SystemClock;
import android.util.Log;

import com.facebook.inject.InjectorApi;

/** Counts finished draws and logs how long after process start the first one came. */
public class DrawTracker {
  private static final String TAG = "DrawTracker";
  private static final DrawTracker INSTANCE = new DrawTracker();

  private int drawCount;

  public static DrawTracker getInstance(InjectorApi injector) {
    return INSTANCE;
  }

  public synchronized void onDrawFinished() {
    if (drawCount++ == 0) {
      Log.i(TAG, "first draw " + (SystemClock.elapsedRealtime()
          - android.os.Process.getStartElapsedRealtime()) + "ms after start");
    }
  }
}
