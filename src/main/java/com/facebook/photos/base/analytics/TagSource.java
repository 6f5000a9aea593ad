package com.facebook.photos.base.analytics;

/** Which screen a tagging event came from. */
public enum TagSource {
  PRODUCTION
}
