package com.facebook.debug.tracer;

import android.os.SystemClock;
import android.util.Log;

/** Times a section of code: start(...) then stop() logs how long it took (verbose level). */
public final class Tracer {
  private static final String TAG = "Tracer";

  private final String name;
  private final long startMs;

  private Tracer(String name) {
    this.name = name;
    this.startMs = SystemClock.elapsedRealtime();
  }

  public static Tracer start(String name) {
    return new Tracer(name);
  }

  public static Tracer startTracer(String category, String name) {
    return new Tracer(category + "/" + name);
  }

  /** Logs a single point in time. */
  public static void trace(String name) {
    if (Log.isLoggable(TAG, Log.VERBOSE)) {
      Log.v(TAG, name + " @" + SystemClock.elapsedRealtime());
    }
  }

  public long stop() {
    long elapsedMs = SystemClock.elapsedRealtime() - startMs;
    if (Log.isLoggable(TAG, Log.VERBOSE)) {
      Log.v(TAG, name + " took " + elapsedMs + "ms");
    }
    return elapsedMs;
  }
}
