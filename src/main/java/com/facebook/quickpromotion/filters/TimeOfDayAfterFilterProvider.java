/*
 * Supplies the injector with a new TimeOfDayAfterFilter on each get(), built around the system
 * clock obtained with this provider.
 */
package com.facebook.quickpromotion.filters;

import com.facebook.common.time.TimeModule;
import com.facebook.inject.AbstractProvider;

public final class TimeOfDayAfterFilterProvider extends AbstractProvider {
  @Override
  public final Object get() { return createFilter(); }

  private TimeOfDayAfterFilter createFilter() {
    return new TimeOfDayAfterFilter(TimeModule.SystemClockProvider.getInstance(this));
  }
}
