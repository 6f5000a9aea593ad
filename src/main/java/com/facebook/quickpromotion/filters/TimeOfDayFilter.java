package com.facebook.quickpromotion.filters;

import com.facebook.common.time.SystemClock;
import com.facebook.quickpromotion.model.QuickPromotionDefinition;
import com.google.common.base.Preconditions;

import java.util.Calendar;

import javax.annotation.Nonnull;

/**
 * Compares the local time of day with the filter value, a time of day "HH:mm" or "HH:mm:ss"
 * (24-hour clock); subclasses decide which side passes.
 */
public abstract class TimeOfDayFilter extends AbstractPromotionFilter {
  private final SystemClock clock;

  public TimeOfDayFilter(SystemClock clock) {
    this.clock = clock;
  }

  @Override
  public final boolean passes(@Nonnull QuickPromotionDefinition promotion,
      @Nonnull QuickPromotionDefinition.ContextualFilter contextualFilter) {
    Preconditions.checkNotNull(contextualFilter.value);
    Calendar now = Calendar.getInstance();
    now.setTimeInMillis(clock.now());
    long time = ((now.get(Calendar.HOUR_OF_DAY) * 60L + now.get(Calendar.MINUTE)) * 60L
        + now.get(Calendar.SECOND)) * 1000L;
    return compareTimes(time, parseTimeOfDay(contextualFilter.value));
  }

  /** Milliseconds since midnight of an "HH:mm" or "HH:mm:ss" value. */
  private static long parseTimeOfDay(String value) {
    String[] parts = value.trim().split(":");
    Preconditions.checkArgument(parts.length == 2 || parts.length == 3,
        "Time of day is not HH:mm[:ss]: %s", value);
    long seconds = Long.parseLong(parts[0]) * 3600L + Long.parseLong(parts[1]) * 60L;
    if (parts.length == 3) {
      seconds += Long.parseLong(parts[2]);
    }
    return seconds * 1000L;
  }

  /** Both arguments are milliseconds since local midnight: the time now and the filter value. */
  protected abstract boolean compareTimes(long time, long reference);
}
