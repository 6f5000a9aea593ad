package com.facebook.quickpromotion.filters;

import com.facebook.common.time.SystemClock;
import com.facebook.quickpromotion.model.FilterType;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Passes when the time is equal to or before the reference time.
 */
@Singleton
public class TimeOfDayBeforeFilter extends TimeOfDayFilter {

  @Inject
  public TimeOfDayBeforeFilter(SystemClock clock) {
    super(clock);
  }

  @Override
  protected final boolean compareTimes(long time, long reference) {
    // Equal times pass, so a time equal to the reference passes both this and the after filter.
    return time <= reference;
  }

  @Override
  public final FilterType getFilterType() {
    return FilterType.TIME_OF_DAY_BEFORE;
  }
}
