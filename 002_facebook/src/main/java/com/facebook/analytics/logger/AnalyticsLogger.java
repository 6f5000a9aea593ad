package com.facebook.analytics.logger;

import android.util.Log;

import com.facebook.inject.InjectorApi;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/** Records analytics events in memory (the most recent ones) and in the log; nothing is sent. */
public class AnalyticsLogger {
  private static final String TAG = "Analytics";
  private static final int MAX_EVENTS = 500;

  private final LinkedList<AnalyticsEvent> events = new LinkedList<AnalyticsEvent>();

  public static AnalyticsLogger getInstance(InjectorApi injector) {
    return injector.getInstance(AnalyticsLogger.class);
  }

  public AnalyticsEvent createEvent(String name, boolean sampled) {
    return new AnalyticsEvent(name);
  }

  public AnalyticsEvent createSimpleEvent(String name) {
    return new AnalyticsEvent(name);
  }

  public void reportEvent(AnalyticsEvent event) {
    synchronized (events) {
      events.addLast(event);
      if (events.size() > MAX_EVENTS) {
        events.removeFirst();
      }
    }
    if (Log.isLoggable(TAG, Log.DEBUG)) {
      Log.d(TAG, event.toString());
    }
  }

  /** The recorded events, oldest first. */
  public List<AnalyticsEvent> getEvents() {
    synchronized (events) {
      return new ArrayList<AnalyticsEvent>(events);
    }
  }
}
