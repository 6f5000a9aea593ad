package com.facebook.quickpromotion.logging;

/** What the user did with a promotion, as QuickPromotionLogger logs it. */
public enum ActionType {
  PRIMARY_ACTION,
  SECONDARY_ACTION,
  DISMISS_ACTION
}
