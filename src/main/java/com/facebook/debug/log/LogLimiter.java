package com.facebook.debug.log;

import android.os.SystemClock;

/** Lets a message through at most once per interval (one second unless given). */
public class LogLimiter {
  private final long intervalMs;
  private long lastLogMs = -1;

  public LogLimiter() {
    this(1000);
  }

  public LogLimiter(long intervalMs) {
    this.intervalMs = intervalMs;
  }

  public synchronized boolean tryLog() {
    long now = SystemClock.elapsedRealtime();
    if (lastLogMs >= 0 && now - lastLogMs < intervalMs) {
      return false;
    }
    lastLogMs = now;
    return true;
  }
}
