package com.facebook.quickpromotion.filters;

import com.facebook.common.time.SystemClock;
import com.facebook.quickpromotion.model.FilterType;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Passes when the time is equal to or after the reference time.
 */
@Singleton
public class TimeOfDayAfterFilter extends TimeOfDayFilter {
  @Inject
  public TimeOfDayAfterFilter(SystemClock clock) {
    super(clock);
  }

  @Override
  protected final boolean compareTimes(long time, long reference) {
    // Equal times pass, so a time equal to the reference passes both this and the before filter.
    return time >= reference;
  }

  @Override
  public final FilterType getFilterType() {
    return FilterType.TIME_OF_DAY_AFTER;
  }
}
