package com.facebook.quickpromotion.filters;

import com.facebook.common.time.Clock;
import com.facebook.quickpromotion.model.FilterType;
import com.facebook.quickpromotion.model.QuickPromotionDefinition;

import javax.annotation.Nonnull;
import javax.inject.Inject;

/**
 * This filter will return true if the specified promotion has not been shown for at least the
 * specified number of seconds.
 */
public class LastImpressionSecondsFilter extends AbstractPromotionFilter {
  private final PromotionActionStore impressionStore;
  private final Clock clock;

  @Inject
  public LastImpressionSecondsFilter(PromotionActionStore impressionStore, Clock clock) {
    this.impressionStore = impressionStore;
    this.clock = clock;
  }

  @Override
  public final boolean passes(@Nonnull QuickPromotionDefinition promotion,
                        @Nonnull QuickPromotionDefinition.ContextualFilter contextualFilter) {
    long lastTime = (impressionStore.getLastActionTime(promotion, PromotionAction.IMPRESSION));
    // No null check precedes this; Long.parseLong throws NumberFormatException on a null or
    // non-numeric value.
    long milliseconds = Long.parseLong(contextualFilter.value) * 1000L;
    long threshold = lastTime + milliseconds; // time after which the UI can be displayed
    long now = clock.now();
    // Last impression at 5,000 ms with value "10" gives threshold 15,000; passes from now equal to
    // 15,000 onward.
    return now >= threshold;
  }

  @Override
  public final FilterType getFilterType() {
    return FilterType.SECONDS_SINCE_LAST_IMPRESSION;
  }
}
