package com.facebook.quickpromotion.model;

/** Flags a promotion definition can carry. */
public enum PromotionAttribute {
  /** The promotion cannot be dismissed by the user. */
  IS_UNCANCELABLE
}
