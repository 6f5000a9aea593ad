package com.facebook.quickpromotion.prefs;

import com.facebook.prefs.shared.PrefKey;
import com.facebook.prefs.shared.SharedPrefKeys;

/** Shared-preference keys of quick promotion: action times per trigger, counts per promotion. */
public final class QuickPromotionPrefKeys {
  private static final PrefKey PREFIX = SharedPrefKeys.ROOT.extend("quick_promotion/");

  private QuickPromotionPrefKeys() {}

  /** When the user last acted on a promotion shown for this trigger. */
  public static PrefKey getActionTimeKey(String triggerId) {
    return PREFIX.extend("action_time/" + triggerId);
  }

  /** How many times this action happened on the promotion. */
  public static PrefKey getActionCountKey(String promotionId, String action) {
    return PREFIX.extend("count/" + promotionId + "/" + action);
  }

  /** When this action last happened on the promotion. */
  public static PrefKey getLastActionTimeKey(String promotionId, String action) {
    return PREFIX.extend("last_time/" + promotionId + "/" + action);
  }
}
