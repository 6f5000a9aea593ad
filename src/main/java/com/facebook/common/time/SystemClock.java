package com.facebook.common.time;

/** The wall clock of the system: milliseconds since the epoch. */
public class SystemClock implements Clock {
  private static final SystemClock INSTANCE = new SystemClock();

  public static SystemClock get() {
    return INSTANCE;
  }

  @Override
  public long now() {
    return System.currentTimeMillis();
  }
}
