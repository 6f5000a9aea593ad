package com.facebook.quickpromotion.filters;

import com.facebook.quickpromotion.model.FilterType;
import com.facebook.quickpromotion.model.QuickPromotionDefinition;

import javax.annotation.Nonnull;
import javax.inject.Inject;

/**
 * This is a special filter for filters the client does not know; the
 * result is the filter's own passIfNotSupported flag.
 */
public class UnknownFilter extends AbstractPromotionFilter {

  @Inject
  public UnknownFilter() {
  }

  @Override
  public final FilterType getFilterType() {
    return FilterType.UNKNOWN;
  }

  @Override
  public final boolean passes(@Nonnull QuickPromotionDefinition qp, @Nonnull QuickPromotionDefinition.ContextualFilter contextualFilter) {
    // Ignores the promotion and filter value entirely; the result is only the filter's
    // passIfNotSupported flag.
    return contextualFilter.passIfNotSupported;
  }

}
