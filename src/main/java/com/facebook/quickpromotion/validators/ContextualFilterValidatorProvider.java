/*
 * Builds a new validator from the injector's PromotionFilter set on each get or getInstance call.
 */
package com.facebook.quickpromotion.validators;

import com.facebook.inject.AbstractProvider;
import com.facebook.inject.InjectorApi;
import com.facebook.quickpromotion.filters.PromotionFilter;

/**
 * Gives the @ContextualFilterValidator QuickPromotionValidator: one over the PromotionFilter set
 * that QuickPromotionModule binds.
 */
public final class ContextualFilterValidatorProvider extends AbstractProvider<QuickPromotionValidator> {
  public static QuickPromotionValidator getInstance(InjectorApi injector) {
    // When two filters share a filter type, the validator keeps the one met last in the set's
    // iteration.
    return new QuickPromotionValidator(injector.getSet(PromotionFilter.class));
  }

  @Override
  public QuickPromotionValidator get() {
    return getInstance(this);
  }
}
