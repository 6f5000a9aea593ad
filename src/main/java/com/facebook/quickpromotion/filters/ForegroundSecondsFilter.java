/*
 * Filter comparing how long the app has been in the foreground, as reported by AppStateManager,
 * against a number of seconds given in the filter value.
 */
package com.facebook.quickpromotion.filters;

import com.facebook.common.appstate.AppStateManager;
import com.facebook.quickpromotion.model.FilterType;
import com.facebook.quickpromotion.model.QuickPromotionDefinition;
import com.google.common.base.Preconditions;

import javax.annotation.Nonnull;
import javax.inject.Inject;

/**
 * This filter will return true if the app has been in the foreground
 * for at least the specified number of seconds.
 */
public class ForegroundSecondsFilter extends AbstractPromotionFilter {

  private final AppStateManager appStateManager;

  @Inject
  public ForegroundSecondsFilter(AppStateManager appStateManager) {
    this.appStateManager = appStateManager;
  }

  @Override
  public final boolean passes(
      @Nonnull QuickPromotionDefinition qp, @Nonnull QuickPromotionDefinition.ContextualFilter contextualFilter) {
    Preconditions.checkNotNull(contextualFilter.value);
    // The value is whole seconds and is scaled to milliseconds to match getForegroundDurationMs;
    // for "30" the threshold is 30000 ms, and a non-numeric value makes parseLong throw
    // NumberFormatException.
    long milliseconds = Long.parseLong(contextualFilter.value) * 1000L;
    return appStateManager.getForegroundDurationMs() >=
             milliseconds;
  }

  @Override
  public final FilterType getFilterType() {
    return FilterType.SECONDS_SINCE_FOREGROUND;
  }
}
