/*
 * The kinds of promotion fragment that QuickPromotionFragmentFactory.createFragment can build.
 */
package com.facebook.quickpromotion.ui;

public enum PromotionFragmentType
{
  INTERSTITIAL,  FOOTER;
}
