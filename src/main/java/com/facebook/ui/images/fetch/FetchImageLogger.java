package com.facebook.ui.images.fetch;

import com.facebook.analytics.logger.AnalyticsEvent;
import com.facebook.analytics.logger.AnalyticsPeriodicReporter;

/**
 * Counts image fetches (successes, failures, bytes and time) while fetch logging is on, and adds
 * the counts to the periodic analytics event, starting over after each report.
 */
public class FetchImageLogger implements AnalyticsPeriodicReporter {
  private volatile boolean enabled;
  private int successCount;
  private int failureCount;
  private long totalBytes;
  private long totalMillis;

  public void setEnabled(boolean enabled) {
    this.enabled = enabled;
  }

  public synchronized void onFetchSucceeded(long bytes, long millis) {
    if (enabled) {
      successCount++;
      totalBytes += bytes;
      totalMillis += millis;
    }
  }

  public synchronized void onFetchFailed() {
    if (enabled) {
      failureCount++;
    }
  }

  @Override
  public synchronized void report(AnalyticsEvent event) {
    if (!enabled) {
      return;
    }
    event.addParameter("image_fetch_success", String.valueOf(successCount));
    event.addParameter("image_fetch_failure", String.valueOf(failureCount));
    event.addParameter("image_fetch_bytes", String.valueOf(totalBytes));
    event.addParameter("image_fetch_ms", String.valueOf(totalMillis));
    successCount = 0;
    failureCount = 0;
    totalBytes = 0;
    totalMillis = 0;
  }
}
