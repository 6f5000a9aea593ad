/*
 * Members injector for QuickPromotionInterstitialActivity: casts the instance, gets the
 * QuickPromotionFragmentFactory singleton through this injector, and hands it to the activity's
 * setter. Any two instances compare equal.
 */
package com.facebook.quickpromotion.ui;

import com.facebook.inject.AbstractMembersInjector;

public final class InterstitialActivityInjector
  extends AbstractMembersInjector
{
  @Override
  public final void injectMembers(Object instance)
  {
    QuickPromotionInterstitialActivity activity = (QuickPromotionInterstitialActivity)instance;
    QuickPromotionFragmentFactory fragmentFactory = QuickPromotionFragmentFactory.getInstance(this);
    activity.setFragmentFactory(fragmentFactory);
  }
  
  @Override
  public final boolean equals(Object other)
  {
    return other instanceof InterstitialActivityInjector;
  }
}
