/*
 * Members injector for any QuickPromotionFragment: looks up QuickPromotionController through this
 * injector and sets it on the fragment. Any two instances of this injector compare equal.
 */
package com.facebook.quickpromotion.ui;

import com.facebook.inject.AbstractMembersInjector;

public final class QuickPromotionFragmentInjector
  extends AbstractMembersInjector
{
  @Override
  public final void injectMembers(Object instance)
  {
    QuickPromotionFragment fragment = (QuickPromotionFragment)instance;
    QuickPromotionController controller = QuickPromotionController.getInstance(this);
    fragment.setController(controller);
  }
  
  @Override
  public final boolean equals(Object other)
  {
    return (other instanceof QuickPromotionFragmentInjector);
  }
}
