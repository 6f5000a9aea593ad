package com.facebook.quickpromotion.registry;

import com.facebook.inject.AbstractProvider;

/** Builds the registered component; the binding's Singleton scope keeps one. */
public final class QuickPromotionRegisteredComponentProvider
    extends AbstractProvider<QuickPromotionRegisteredComponent> {
  @Override
  public QuickPromotionRegisteredComponent get() {
    return new QuickPromotionRegisteredComponent();
  }
}
