package com.facebook.photos.base.analytics;

/** How the user started the tagging that added a tag. */
public enum TagEntryPoint {
  FACEBOX,
  PRESS_AND_HOLD,
  TAP_ANYWHERE
}
