package com.facebook.common.time;

/** A source of time in milliseconds that never goes backwards (not wall-clock time). */
public interface MonotonicClock {
  long now();
}
