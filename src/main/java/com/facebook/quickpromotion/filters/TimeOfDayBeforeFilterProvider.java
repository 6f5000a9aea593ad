/*
 * Supplies the injector with a new TimeOfDayBeforeFilter on each get(), built around the system
 * clock obtained with this provider.
 */
package com.facebook.quickpromotion.filters;

import com.facebook.common.time.TimeModule;
import com.facebook.inject.AbstractProvider;

public final class TimeOfDayBeforeFilterProvider extends AbstractProvider {
  @Override
  public final Object get() { return createFilter(); }

  private TimeOfDayBeforeFilter createFilter() {
    return new TimeOfDayBeforeFilter(TimeModule.SystemClockProvider.getInstance(this));
  }
}
