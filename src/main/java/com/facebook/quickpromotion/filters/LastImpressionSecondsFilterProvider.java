/*
 * Provider that builds a new LastImpressionSecondsFilter on each get() call, combining the
 * PromotionActionStore instance and the system clock, both resolved through this provider.
 */
package com.facebook.quickpromotion.filters;

import com.facebook.common.time.TimeModule;
import com.facebook.inject.AbstractProvider;

public final class LastImpressionSecondsFilterProvider extends AbstractProvider {
  @Override
  public final Object get() { return createFilter(); }

  private LastImpressionSecondsFilter createFilter() {
    return new LastImpressionSecondsFilter(PromotionActionStore.getInstance(this), TimeModule.SystemClockProvider.getInstance(this));
  }
}
