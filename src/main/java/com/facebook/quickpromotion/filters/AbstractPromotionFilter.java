/*
 * Base class giving every filter an empty onPromotionShown, so subclasses only need passes and
 * getFilterType.
 */
package com.facebook.quickpromotion.filters;

import com.facebook.quickpromotion.model.QuickPromotionDefinition;

public abstract class AbstractPromotionFilter implements PromotionFilter {
  @Override
  public void onPromotionShown(QuickPromotionDefinition promotion, QuickPromotionDefinition.ContextualFilter contextualFilter) {}
}
