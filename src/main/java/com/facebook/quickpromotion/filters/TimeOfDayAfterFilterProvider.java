package com.facebook.quickpromotion.filters;

import com.facebook.common.time.SystemClock;
import com.facebook.common.time.TimeModule;
import com.facebook.inject.AbstractProvider;

public final class TimeOfDayAfterFilterProvider extends AbstractProvider {
  @Override
  public final Object get() { return createFilter(); }

  /**
   * Casts to SystemClock because the constructor takes that type rather than the general Clock.
   */
  private TimeOfDayAfterFilter createFilter() {
    return new TimeOfDayAfterFilter((SystemClock) TimeModule.SystemClockProvider.getInstance(this));
  }
}
