package com.facebook.common.time;

/** A source of the current wall-clock time in milliseconds. */
public interface Clock {
  long now();
}
