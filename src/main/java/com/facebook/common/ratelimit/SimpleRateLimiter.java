/*
 * A queue holds the clock times of accepted acquisitions, oldest first. Each check drops entries
 * that have left the window, then compares the count with maxEvents, and both public methods lock
 * the limiter.
 */
package com.facebook.common.ratelimit;

import com.facebook.common.time.Clock;

import java.util.ArrayDeque;

/** Allows at most maxEvents acquisitions within any window of windowMs milliseconds. */
public class SimpleRateLimiter {
  private final Clock clock;
  private final int maxEvents;
  private final long windowMs;
  private final ArrayDeque<Long> times = new ArrayDeque<Long>();

  public SimpleRateLimiter(Clock clock, int maxEvents, long windowMs) {
    this.clock = clock;
    this.maxEvents = maxEvents;
    this.windowMs = windowMs;
  }

  public synchronized boolean isAllowed() {
    dropOld(clock.now());
    // This only checks the count and records nothing.
    return times.size() < maxEvents;
  }

  public synchronized boolean tryAcquire() {
    long now = clock.now();
    dropOld(now);
    if (times.size() >= maxEvents) {
      return false;
    }
    times.addLast(now);
    return true;
  }

  private void dropOld(long now) {
    // An entry exactly windowMs old is dropped: with windowMs 1000, a time of 5000 is gone at now
    // 6000.
    while (!times.isEmpty() && now - times.peekFirst() >= windowMs) {
      times.removeFirst();
    }
  }
}
