package com.facebook.orca.chatheads.service;

import android.os.SystemClock;

import com.facebook.analytics.logger.AnalyticsEvent;
import com.facebook.analytics.logger.AnalyticsLogger;
import com.facebook.inject.InjectorApi;

import javax.inject.Inject;

/** Times each stretch of the user working with the chat heads and logs how long it took. */
public class ChatHeadsInteractionTracker {
  private final AnalyticsLogger analyticsLogger;
  private long startedAt;

  @Inject
  public ChatHeadsInteractionTracker(AnalyticsLogger analyticsLogger) {
    this.analyticsLogger = analyticsLogger;
  }

  public static ChatHeadsInteractionTracker getInstance(InjectorApi injector) {
    return new ChatHeadsInteractionTracker(AnalyticsLogger.getInstance(injector));
  }

  /** Starts timing unless a stretch is already being timed. */
  public void start() {
    if (startedAt == 0) {
      startedAt = SystemClock.elapsedRealtime();
    }
  }

  /** Ends the stretch being timed, if any, and logs it. */
  public void stop() {
    if (startedAt != 0) {
      long durationMs = SystemClock.elapsedRealtime() - startedAt;
      startedAt = 0;
      analyticsLogger.reportEvent(new AnalyticsEvent("chat_heads_interaction")
          .setModule("chat_heads").addValue("duration_ms", durationMs));
    }
  }
}
