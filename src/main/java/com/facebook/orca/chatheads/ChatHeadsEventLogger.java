package com.facebook.orca.chatheads;

import com.facebook.analytics.logger.AnalyticsEvent;
import com.facebook.analytics.logger.AnalyticsLogger;
import com.facebook.inject.InjectorApi;

import javax.inject.Inject;

/** Reports what the user does with the chat heads (open, dismiss, ...) to the analytics logger. */
public class ChatHeadsEventLogger {
  private final AnalyticsLogger analyticsLogger;

  @Inject
  public ChatHeadsEventLogger(AnalyticsLogger analyticsLogger) {
    this.analyticsLogger = analyticsLogger;
  }

  public static ChatHeadsEventLogger getInstance(InjectorApi injector) {
    return new ChatHeadsEventLogger(AnalyticsLogger.getInstance(injector));
  }

  /** An event named after the action, on the given target (a thread key or the dive head). */
  public static AnalyticsEvent createEvent(String action, String target) {
    return new AnalyticsEvent("chat_heads_" + action).setModule("chat_heads").setTargetId(target);
  }

  public void logEvent(AnalyticsEvent event) {
    analyticsLogger.reportEvent(event);
  }
}
