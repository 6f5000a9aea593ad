/*
 * Filter that passes when PlayServicesAvailability.isAvailable() matches the boolean in the filter
 * value, so one filter type can require either availability or its absence.
 */
package com.facebook.quickpromotion.filters;

import com.facebook.common.googleplay.PlayServicesAvailability;
import com.facebook.quickpromotion.model.FilterType;
import com.facebook.quickpromotion.model.QuickPromotionDefinition;
import com.google.common.base.Preconditions;

import javax.annotation.Nonnull;
import javax.inject.Inject;

public class GooglePlayAvailableFilter extends AbstractPromotionFilter {
  private final PlayServicesAvailability playServices;

  @Inject
  public GooglePlayAvailableFilter(PlayServicesAvailability playServices) {
    this.playServices = playServices;
  }

  @Override
  public final FilterType getFilterType() {
    return FilterType.GOOGLE_PLAY_AVAILABLE;
  }

  @Override
  public final boolean passes(@Nonnull QuickPromotionDefinition qp, @Nonnull QuickPromotionDefinition.ContextualFilter contextualFilter) {
    Preconditions.checkNotNull(contextualFilter.value);
    // Any value other than "true" in any letter case parses as false, so the filter then passes
    // only while the services report unavailable.
    return playServices.isAvailable() == Boolean.parseBoolean(contextualFilter.value);
  }
}
