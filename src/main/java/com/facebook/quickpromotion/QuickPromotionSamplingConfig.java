package com.facebook.quickpromotion;

/**
 * Result of the qp_android_debug_logging experiment: the share of events to log, as the string
 * of a ratio between 0 and 1, and whether logging is on at all.
 */
public class QuickPromotionSamplingConfig {
  public final String samplingRatio;
  public final boolean enabled;

  public QuickPromotionSamplingConfig(String samplingRatio, boolean enabled) {
    this.samplingRatio = samplingRatio;
    this.enabled = enabled;
  }
}
