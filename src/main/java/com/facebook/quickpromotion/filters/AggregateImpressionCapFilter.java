package com.facebook.quickpromotion.filters;

import com.facebook.quickpromotion.model.FilterType;
import com.facebook.quickpromotion.model.QuickPromotionDefinition;
import com.google.common.base.Preconditions;

import javax.annotation.Nonnull;
import javax.inject.Inject;

/**
 * This is a special filter that is used to make sure no more than a certain number
 * of impressions happen in a group of campaigns.
 */
public class AggregateImpressionCapFilter extends AbstractPromotionFilter {
  private final PromotionActionStore impressionStore;

  @Inject
  public AggregateImpressionCapFilter(PromotionActionStore impressionStore) {
    this.impressionStore = impressionStore;
  }

  @Override
  public final boolean passes(@Nonnull QuickPromotionDefinition promotion, @Nonnull QuickPromotionDefinition.ContextualFilter contextualFilter) {
    Preconditions.checkNotNull(contextualFilter.value);
    Preconditions.checkNotNull(contextualFilter.extraData);
    // The cap is exclusive: a cap of 0 or below never passes, and an empty key set sums to 0 and
    // passes any positive cap.
    long maxImpressionCap = Long.parseLong(contextualFilter.value);
    long aggregateImpressions = 0;
    // Only the keys of extraData are read, as promotion ids; the map's values are ignored.
    for (String promotionToCheck : contextualFilter.extraData.keySet()) {
      aggregateImpressions += impressionStore.getActionCount(promotionToCheck, PromotionAction.IMPRESSION);
      // Cap 5 with counts 3 then 2 reaches 5 here and fails; later keys cannot change the result.
      if (aggregateImpressions >= maxImpressionCap) {
        // short circuit if we met the max
        break;
      }
    }

    // If the aggregate impressions for all promotions is less than the cap
    // the promotion is allowed to show
    return aggregateImpressions < maxImpressionCap;
  }

  @Override
  public final FilterType getFilterType() {
    return FilterType.AGGREGATE_IMPRESSION_CAP;
  }
}
