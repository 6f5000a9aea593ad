/*
 * Provider that builds a new AggregateImpressionCapFilter on each get() call, wired to the
 * PromotionActionStore instance resolved through this provider.
 */
package com.facebook.quickpromotion.filters;

import com.facebook.inject.AbstractProvider;

public final class AggregateImpressionCapFilterProvider extends AbstractProvider {
  @Override
  public final Object get() { return createFilter(); }

  private AggregateImpressionCapFilter createFilter() {
    return new AggregateImpressionCapFilter(PromotionActionStore.getInstance(this));
  }
}
