package com.facebook.zero.features;

/** Features that use data outside a free (zero-rated) data plan, so the app asks before them. */
public enum ZeroFeatureKey {
  VIEW_TIMELINE,
  VIEW_MAP
}
