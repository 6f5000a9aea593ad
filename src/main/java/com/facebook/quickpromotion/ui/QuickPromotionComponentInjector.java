package com.facebook.quickpromotion.ui;

import com.facebook.inject.AbstractMembersInjector;

/** Member injector for QuickPromotionComponent; it gives each component its own controller. */
public final class QuickPromotionComponentInjector extends AbstractMembersInjector<QuickPromotionComponent> {
  @Override
  public final void injectMembers(QuickPromotionComponent component) {
    component.setController(QuickPromotionController.getInstance(this));
  }
}
