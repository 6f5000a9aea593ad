/*
 * Keeps up to 50 timestamped lines, one per logged cache error, in arrival order, and hands them
 * to error reports through getLog. All access to the lines is synchronized on the one shared
 * instance.
 */
package com.facebook.ui.media.cache;

import com.facebook.common.errorreporting.ErrorLogProvider;
import com.facebook.common.errorreporting.ErrorReport;
import com.facebook.inject.InjectorApi;

import java.util.ArrayDeque;
import java.util.Date;

/**
 * Keeps the last cache errors with the time they happened; error reports carry them as the
 * "cache_log".
 */
public class CacheClock implements ErrorLogProvider {
  private static final int MAX_LINES = 50;
  private static CacheClock instance;

  private final ArrayDeque<String> lines = new ArrayDeque<String>();

  public static synchronized CacheClock getInstance(InjectorApi injector) {
    if (instance == null) {
      instance = new CacheClock();
    }
    return instance;
  }

  public synchronized void log(ErrorReport error) {
    // At 50 lines the oldest is dropped before a new one is added, so the log holds the latest 50
    // errors.
    if (lines.size() == MAX_LINES) {
      lines.removeFirst();
    }
    Throwable cause = error.getCause();
    // A line holds the time, category, message and, when there is a cause, the cause's text.
    lines.addLast(new Date() + " " + error.getCategory() + " " + error.getMessage()
        + (cause == null ? "" : " " + cause));
  }

  @Override
  public synchronized String getLog() {
    StringBuilder log = new StringBuilder();
    // Lines come oldest first, each ended by a newline. An empty log gives an empty string.
    for (String line : lines) {
      log.append(line).append('\n');
    }
    return log.toString();
  }
}
