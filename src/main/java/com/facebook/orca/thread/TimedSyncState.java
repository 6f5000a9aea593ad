/*
 * Holds mutable state for one timed sync: an active flag, a primary time, an optional later
 * secondary time, and the last sync time. The invariant is that secondaryTime is either -1 or
 * strictly greater than primaryTime; both setters enforce it.
 */
package com.facebook.orca.thread;

import android.location.Location;

import javax.annotation.concurrent.NotThreadSafe;

/**
 * Holds a primary and a secondary timestamp together with location and sync times.
 */
@NotThreadSafe
final class TimedSyncState {
  private final String tag;
  private boolean active;
  private long primaryTime;
  private long secondaryTime;
  private Location location;
  private long locationTime;
  private long syncTime;

  TimedSyncState(String tag) {
    this.tag = tag;
    // Both start at -1, so getEffectiveTime returns -1 until a time is set.
    primaryTime = -1;
    secondaryTime = -1;
  }

  public boolean isActive() {
    return active;
  }

  public void activate() {
    active = true;
  }

  public void deactivate() {
    active = false;
  }

  public long getPrimaryTime() {
    return primaryTime;
  }

  public void setPrimaryTime(long primaryTime) {
    this.primaryTime = primaryTime;
    // Example: with primary 100 and secondary 150, setting primary to 200 drops the secondary to
    // -1, and the effective time becomes 200.
    if (primaryTime >= secondaryTime) {
      secondaryTime = -1;
    }
  }

  public long getSecondaryTime() {
    return secondaryTime;
  }

  public void setSecondaryTime(long secondaryTime) {
    // With primary 100, a secondary of 90 or 100 is stored as -1, so the effective time stays 100.
    if (secondaryTime <= primaryTime) {
      this.secondaryTime = -1;
    } else {
      this.secondaryTime = secondaryTime;
    }
  }

  public long getEffectiveTime() {
    // The secondary time wins whenever it is set, otherwise the primary time is returned.
    return secondaryTime > -1 ? secondaryTime : primaryTime;
  }

  public void setLocation(Location location, long timestamp) {
    this.location = location;
    this.locationTime = timestamp;
  }

  public long getSyncTime() {
    return syncTime;
  }

  public void setSyncTime(long syncTime) {
    this.syncTime = syncTime;
  }

}
