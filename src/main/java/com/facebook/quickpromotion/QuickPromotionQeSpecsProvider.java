/*
 * Provider that builds a new QuickPromotionQeSpecs on each get call and keeps no cached copy.
 */
package com.facebook.quickpromotion;

import com.facebook.inject.AbstractProvider;

public final class QuickPromotionQeSpecsProvider extends AbstractProvider {
  @Override
  public final Object get() {
    return createSpecs();
  }

  private static QuickPromotionQeSpecs createSpecs() {
    return new QuickPromotionQeSpecs();
  }
}
