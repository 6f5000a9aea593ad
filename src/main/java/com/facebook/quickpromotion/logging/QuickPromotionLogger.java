/*
 * Turns promotion views and user actions into analytics events, each of which carries the
 * promotion id. The class keeps no state beyond the AnalyticsLogger it reports through.
 */
package com.facebook.quickpromotion.logging;

import com.facebook.analytics.logger.AnalyticsEvent;
import com.facebook.analytics.logger.AnalyticsLogger;
import com.facebook.inject.InjectorApi;
import com.facebook.quickpromotion.model.QuickPromotionDefinition;

import javax.inject.Inject;

/** Reports promotion views and actions as analytics events. */
public class QuickPromotionLogger {
  private final AnalyticsLogger analyticsLogger;

  /**
   * Returns a new logger on each call, wrapping the injector's analytics logger.
   */
  public static QuickPromotionLogger getInstance(InjectorApi injector) {
    return new QuickPromotionLogger(AnalyticsLogger.getInstance(injector));
  }

  @Inject
  public QuickPromotionLogger(AnalyticsLogger analyticsLogger) {
    this.analyticsLogger = analyticsLogger;
  }

  public void logSeen(QuickPromotionDefinition definition) {
    AnalyticsEvent event = analyticsLogger.createSimpleEvent("quick_promotion_seen")
        .addParameter("promotion_id", definition.promotionId);
    analyticsLogger.reportEvent(event);
  }

  /**
   * The action is sent by its enum name, for example "DISMISS_ACTION", and the trigger id is
   * passed through as given.
   */
  public void logAction(ActionType action, QuickPromotionDefinition definition, String triggerId) {
    AnalyticsEvent event = analyticsLogger.createSimpleEvent("quick_promotion_action")
        .addParameter("promotion_id", definition.promotionId)
        .addParameter("action", action.name())
        .addParameter("trigger", triggerId);
    analyticsLogger.reportEvent(event);
  }
}
