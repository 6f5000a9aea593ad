package com.facebook.quickpromotion.filters;

/**
 * The promotion events PromotionActionStore reads; each has the name of the CounterType under
 * which QuickPromotionCounters writes it.
 */
public enum PromotionAction {
  IMPRESSION
}
