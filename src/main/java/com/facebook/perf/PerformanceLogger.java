/*
 * Keeps each running marker's start time, from SystemClock.elapsedRealtime(), in a map until
 * markerEnd or markerCancel removes it. The instance methods are synchronized, so markers may
 * start and end on different threads.
 */
package com.facebook.perf;

import android.os.SystemClock;

import com.facebook.analytics.PerfLogger;
import com.facebook.inject.InjectorApi;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Singleton;

/**
 * Times named stretches of work ("markers"): start, then end (the time goes to the performance
 * log) or cancel.
 */
@Singleton
public class PerformanceLogger {
  private final PerfLogger perfLogger;
  private final Map<String, Long> startTimes = new HashMap<String, Long>();
  private static PerformanceLogger sInstance;

  public PerformanceLogger(PerfLogger perfLogger) {
    this.perfLogger = perfLogger;
  }

  /**
   * The first call builds the shared logger; later calls ignore their injector.
   */
  public static synchronized PerformanceLogger getInstance(InjectorApi injector) {
    if (sInstance == null) {
      sInstance = new PerformanceLogger(PerfLogger.getInstance(injector));
    }
    return sInstance;
  }

  public synchronized void markerStart(String name) {
    // Restarting a running marker replaces its start time.
    startTimes.put(name, SystemClock.elapsedRealtime());
  }

  public synchronized void markerEnd(String name) {
    Long start = startTimes.remove(name);
    // An end without a start records nothing. A marker started at 1000 ms and ended at 1250 ms
    // records 250.
    if (start != null) {
      perfLogger.record(name, SystemClock.elapsedRealtime() - start);
    }
  }

  public synchronized void markerCancel(String name) {
    startTimes.remove(name);
  }

  public synchronized boolean isMarkerOn(String name) {
    return startTimes.containsKey(name);
  }
}
