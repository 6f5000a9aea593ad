package com.facebook.orca.threads;

import android.content.Context;
import android.text.format.DateFormat;

import com.facebook.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import javax.annotation.concurrent.NotThreadSafe;
import javax.inject.Inject;

/**
 * Formats thread and message timestamps for display.
 */
@NotThreadSafe
public class ThreadDateFormatter {
  private final Context context;
  private final SimpleDateFormat shortDayOfWeekFormat;
  private final SimpleDateFormat shortDateFormat;
  private final SimpleDateFormat fullDateFormat;
  private final SimpleDateFormat noYearDateFormat;
  private final SimpleDateFormat withYearDateFormat;

  /**
   * Patterns come from string resources, so each locale supplies its own layout. SimpleDateFormat
   * keeps state between calls, so one instance must not be shared across threads.
   */
  @Inject
  public ThreadDateFormatter(Context context) {
    this.context = context;

    this.shortDayOfWeekFormat = new SimpleDateFormat(
        context.getString(R.string.thread_date_short_day_of_week));
    this.shortDateFormat = new SimpleDateFormat(
        context.getString(R.string.thread_date_short));
    this.fullDateFormat = new SimpleDateFormat(
        context.getString(R.string.thread_date_full));
    this.noYearDateFormat = new SimpleDateFormat(
        context.getString(R.string.message_date_no_year));
    this.withYearDateFormat = new SimpleDateFormat(
        context.getString(R.string.message_date_with_year));
  }

  /**
   * Given the timestamp of the last-seen activity in a thread, returns a human readable string
   * indicating when that timestamp occurred.
   *
   * For less than 24 hours: the time of day
   * For more than 24 hours, up to 4 days: the short day of the week
   * For more than 4 days, up to 180 days: the short date
   * For more than 180 days: the full date
   *
   * @param lastActivityTimestamp the timestamp when a thread was last updated or read by the user
   * @return the formatted timestamp
   */
  public final String formatRelativeTime(long lastActivityTimestamp) {
    long now = System.currentTimeMillis();
    long elapsedTime = now - lastActivityTimestamp;

    // Integer division truncates, so 23h59m counts as 23 hours. A future timestamp gives a
    // negative count and takes the time-of-day branch.
    int elapsedHours = (int) ((elapsedTime / 1000) / 60 / 60);

    String result;
    if (elapsedHours < 24) {
      result = DateFormat.getTimeFormat(context).format(lastActivityTimestamp);
    } else {
      Date lastActivity = new Date(lastActivityTimestamp);
      // Example: 95 hours gives 3 days and the day-of-week form; 96 hours gives 4 days and the
      // short date.
      int elapsedDays = elapsedHours / 24;
      if (elapsedDays < 4) {
        result = shortDayOfWeekFormat.format(lastActivity);
      } else if (elapsedDays < 180) {
        result = shortDateFormat.format(lastActivity);
      } else {
        result = fullDateFormat.format(lastActivity);
      }
    }

    return result;
  }

  /**
   * Returns whether the given timestamp falls on the current day.
   */
  private static boolean isSameDay(long date01) {
    Calendar cal1 = GregorianCalendar.getInstance();
    cal1.setTimeInMillis(date01);
    Calendar cal2 = GregorianCalendar.getInstance();

    boolean result = false;

    if (cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR) &&
            cal1.get(Calendar.MONTH) == cal2.get(Calendar.MONTH) &&
            cal1.get(Calendar.DAY_OF_MONTH) == cal2.get(Calendar.DAY_OF_MONTH)) {
      result = true;
    }

    return result;
  }

  /**
   * Like formatRelativeTime, but outside the current day prepends the date to the time.
   */
  public final String formatDateTime(long timeStamp) {
    long now = System.currentTimeMillis();
    Date lastActivity = new Date(timeStamp);

    String result;
    // The cutoff here is the calendar day, not 24 hours. A message from late yesterday gets a date
    // prefix even when it is under 24 hours old, with elapsedDays 0.
    if (isSameDay(timeStamp)) {
      result = DateFormat.getTimeFormat(context).format(lastActivity);
    } else {
      long elapsedTime = now - timeStamp;

      int elapsedHours = (int) ((elapsedTime / 1000) / 60 / 60);
      int elapsedDays = elapsedHours / 24;
      if (elapsedDays < 4) {
        // The resource string sets how the date and time arguments are combined.
        result = context.getString(
            R.string.message_date_time_order,
            shortDayOfWeekFormat.format(lastActivity),
            DateFormat.getTimeFormat(context).format(lastActivity)
            );
      } else if (elapsedDays < 180) {
        result = context.getString(
            R.string.message_date_time_order,
            shortDateFormat.format(lastActivity),
            DateFormat.getTimeFormat(context).format(lastActivity)
            );
      } else {
        result = context.getString(
            R.string.message_date_time_order,
            fullDateFormat.format(lastActivity),
            DateFormat.getTimeFormat(context).format(lastActivity)
            );
      }
    }

    return result;
  }

  /**
   * Given the timestamp of a message, returns a human readable string
   * that is a date and a time.
   *
   * @param messageTimestamp timestamp of the message
   * @return the date and the time, separated by a comma
   */
  public final String formatDateAndTime(long messageTimestamp) {
    String[] parts = formatDateParts(messageTimestamp);
    // The separator is always ", ", whatever the locale.
    return new StringBuilder(100)
      .append(parts[0])
      .append(", ")
      .append(parts[1])
      .toString();
  }

  /**
   * Given the timestamp of a message, returns the date and time parts in a
   * human readable string.
   *
   * For less than 180 days ago: the date without the year
   * For more than 180 days ago: the date with the year
   * Always: the time of day
   *
   * @param messageTimestamp timestamp of the message
   * @return the date string in index 0, the time string in index 1.
   */
  private String[] formatDateParts(long messageTimestamp) {
    String[] parts = new String[2];

    long now = System.currentTimeMillis();
    // Whole days, truncated. From 180 days on, the pattern with the year is used; 179.9 days still
    // counts as 179.
    long elapsedDays = (now - messageTimestamp) / 1000 / 60 / 60 / 24;
    Date messageDate = new Date(messageTimestamp);

    if (elapsedDays < 180) {
      parts[0] = noYearDateFormat.format(messageDate);
    } else {
      parts[0] = withYearDateFormat.format(messageDate);
    }
    parts[1] = DateFormat.getTimeFormat(context).format(messageDate);

    return parts;
  }
}
