/*
 * Hands out Trackers: both the static factory and get() build a fresh Tracker on each call, so
 * counts are never shared between callers.
 */
package com.facebook.common.tracker;

import com.facebook.inject.AbstractProvider;
import com.facebook.inject.InjectorApi;

/** Provides a new Tracker for each user. */
public class TrackerProvider extends AbstractProvider<Tracker> {
  public static Tracker getInstance(InjectorApi injector) {
    return new Tracker();
  }

  @Override
  public Tracker get() {
    return new Tracker();
  }
}
