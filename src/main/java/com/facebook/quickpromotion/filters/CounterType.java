package com.facebook.quickpromotion.filters;

/** The promotion events QuickPromotionCounters counts. */
public enum CounterType {
  IMPRESSION,
  PRIMARY_ACTION,
  SECONDARY_ACTION,
  DISMISS_ACTION
}
