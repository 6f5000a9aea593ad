/*
 * Filter that passes while the last message-received time stored in shared preferences is no more
 * than the filter value's seconds in the past, measured against the injected clock.
 */
package com.facebook.quickpromotion.filters;

import com.facebook.common.time.Clock;
import com.facebook.quickpromotion.model.FilterType;
import com.facebook.quickpromotion.model.QuickPromotionDefinition;
import com.google.common.base.Preconditions;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class ReceivedSecondsFilter extends AbstractPromotionFilter {
  private final com.facebook.prefs.shared.FbSharedPreferences prefs;
  private final Clock clock;

  @Inject
  public ReceivedSecondsFilter(com.facebook.prefs.shared.FbSharedPreferences prefs, Clock clock) {
    this.prefs = prefs;
    this.clock = clock;
  }

  @Override
  public final boolean passes(QuickPromotionDefinition promotion,
                        QuickPromotionDefinition.ContextualFilter contextualFilter) {
    Preconditions.checkNotNull(contextualFilter.value);
    long receivedAt = prefs.getLong(UserEvent.MESSAGE_RECEIVED.toEventName());
    long current = clock.now();
    // Passes when now is at most N seconds after the stored time: received at 10000 ms with value
    // "5" gives 15000, so it passes up to now = 15000.
    return receivedAt + (Long.parseLong(contextualFilter.value) * 1000L) >= current;
  }

  @Override
  public final FilterType getFilterType() {
    return FilterType.SECONDS_SINCE_MESSAGE_RECEIVED;
  }
}
