package com.facebook.analytics.tagging;

/** A screen that reports under an analytics tag. */
public interface AnalyticsActivity {
  AnalyticsTag getAnalyticsTag();
}
