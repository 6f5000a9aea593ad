package com.facebook.quickpromotion.model;

/**
 * The kinds of contextual filter a promotion definition can carry; each PromotionFilter judges one
 * kind. Types the client does not know are read as UNKNOWN.
 */
public enum FilterType {
  UNKNOWN,
  WIFI_CONNECTED,
  AVAILABLE_APP_STORAGE_KB,
  FACEBOOK_MESSENGER_INSTALLED,
  QUICK_EXPERIMENT,
  TIME_OF_DAY_AFTER,
  TIME_OF_DAY_BEFORE,
  APP_MAX_VERSION,
  APP_MIN_VERSION,
  SECONDS_SINCE_LAST_IMPRESSION,
  GOOGLE_PLAY_AVAILABLE,
  DEVICE_MODEL,
  SECONDS_SINCE_FOREGROUND,
  GOOGLE_ACCOUNT_AVAILABLE,
  AGGREGATE_IMPRESSION_CAP,
  ASSETS_READY,
  SECONDS_SINCE_MESSAGE_RECEIVED,
  SECONDS_SINCE_MESSAGE_SENT
}
