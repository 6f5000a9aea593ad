/*
 * A single shared MonotonicClock whose readings come from Android's elapsedRealtime, so changes to
 * the wall clock do not move them.
 */
package com.facebook.common.time;

/** Monotonic clock: milliseconds since boot, sleep included. */
public class RealtimeSinceBootClock implements MonotonicClock {
  private static final RealtimeSinceBootClock INSTANCE = new RealtimeSinceBootClock();

  public static RealtimeSinceBootClock get() {
    return INSTANCE;
  }

  @Override
  public long now() {
    return android.os.SystemClock.elapsedRealtime();
  }
}
