package com.facebook.quickpromotion.filters;

import com.facebook.quickpromotion.model.FilterType;
import com.facebook.quickpromotion.model.QuickPromotionDefinition;
import com.facebook.quickpromotion.model.QuickPromotionDefinition.ContextualFilter;

import javax.annotation.Nonnull;

/**
 * passes judges one contextual filter for one promotion; onPromotionShown runs only after that
 * promotion is displayed.
 */
public interface PromotionFilter {

  public FilterType getFilterType();
  /**
   * Both arguments are declared non-null; implementations read contextualFilter fields directly.
   */
  public boolean passes(@Nonnull QuickPromotionDefinition promotion, @Nonnull ContextualFilter contextualFilter);

  /**
   * Called after the promotion has been shown to the user. Filters can use it
   * to reset state or prefetch assets.
   * @param promotion The promotion that was displayed to the user.
   * @param contextualFilter The contextual filter the promotion used to match this filter.
   */
  public void onPromotionShown(QuickPromotionDefinition promotion, ContextualFilter contextualFilter);
}
