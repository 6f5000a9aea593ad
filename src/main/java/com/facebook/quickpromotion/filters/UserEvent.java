package com.facebook.quickpromotion.filters;

/**
 * User events whose last times are read by filters.
 */
public enum UserEvent {
  MESSAGE_SENT,
  MESSAGE_RECEIVED;

  /**
   * MESSAGE_SENT gives "QuickPromotionUserEvent:MESSAGE_SENT"; renaming a constant changes the
   * stored key.
   */
  public final String toEventName() {
    return "QuickPromotionUserEvent:" + name();
  }
}
