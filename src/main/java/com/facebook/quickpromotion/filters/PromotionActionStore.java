/*
 * Reads the per-promotion counters that QuickPromotionCounters writes. Both build the key from the
 * promotion id and the enum constant's name, so PromotionAction.IMPRESSION reads what
 * CounterType.IMPRESSION counted. A missing key reads as 0.
 */
package com.facebook.quickpromotion.filters;

import com.facebook.inject.InjectorApi;
import com.facebook.prefs.shared.FbSharedPreferences;
import com.facebook.quickpromotion.model.QuickPromotionDefinition;
import com.facebook.quickpromotion.prefs.QuickPromotionPrefKeys;

import javax.inject.Inject;

/**
 * Reads how often and when an action happened on a promotion, as QuickPromotionCounters stored
 * it; 0 for both when it never happened.
 */
public class PromotionActionStore {
  private final FbSharedPreferences prefs;

  /**
   * Builds a new store on each call; its state lives only in the shared preferences.
   */
  public static PromotionActionStore getInstance(InjectorApi injector) {
    return new PromotionActionStore(FbSharedPreferences.getInstance(injector));
  }

  @Inject
  public PromotionActionStore(FbSharedPreferences prefs) {
    this.prefs = prefs;
  }

  public long getActionCount(String promotionId, PromotionAction action) {
    return prefs.getLong(QuickPromotionPrefKeys.getActionCountKey(promotionId, action.name()), 0L);
  }

  /**
   * Returns the clock value stored at the last increment of this action, or 0 if the action never
   * happened.
   */
  public long getLastActionTime(QuickPromotionDefinition definition, PromotionAction action) {
    return prefs.getLong(
        QuickPromotionPrefKeys.getLastActionTimeKey(definition.promotionId, action.name()), 0L);
  }
}
