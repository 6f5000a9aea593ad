package com.facebook.common.tracker;

/** Counts how many times something happened. */
public class Tracker {
  private int count;

  public synchronized void track() {
    count++;
  }

  public synchronized int getCount() {
    return count;
  }
}
