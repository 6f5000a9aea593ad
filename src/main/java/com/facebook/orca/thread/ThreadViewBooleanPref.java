/*
 * Tri-state boolean preference for a thread or user view, built on ThreadViewPref's parse,
 * serialize and coerce hooks. Values are stored as "1" for true and "0" for false, and null stands
 * for the unset third state. Keys come from MessagingPrefKeys per thread name or per user key.
 */
package com.facebook.orca.thread;

import com.facebook.common.errorreporting.ErrorReporter;
import com.facebook.common.time.Clock;
import com.facebook.common.util.TriState;
import com.facebook.messages.model.threads.ThreadViewSpec;
import com.facebook.orca.prefs.MessagingPrefKeys;
import com.facebook.prefs.shared.PrefKey;
import com.facebook.prefs.shared.FbSharedPreferences;
import com.facebook.user.model.UserKey;

import javax.inject.Inject;

/**
 * Tri-state boolean pref for a user's thread view.
 */
public class ThreadViewBooleanPref extends ThreadViewPref {

  private static Class<?> logClass = ThreadViewBooleanPref.class;
  /**
   * Kept here as well as being passed to the superclass so coerceToBoolean can report bad values.
   */
  private final ErrorReporter errorReporter;

  @Inject
  public ThreadViewBooleanPref(
      FbSharedPreferences preferences,
      ThreadDisplayNames threadDisplayNames,
      ThreadNameCache threadNameCache,
      ErrorReporter errorReporter,
      Clock clock) {
    super(preferences, threadDisplayNames, threadNameCache, errorReporter, clock);
    this.errorReporter = errorReporter;
  }

  public TriState getState(ThreadViewSpec threadViewSpec) {
    return TriState.valueOf((Boolean) getValue(threadViewSpec));
  }

  public void setState(ThreadViewSpec threadViewSpec, TriState value) {
    setValue(threadViewSpec, value.asBooleanObject());
  }

  /**
   * Converts a boolean type to a string type, null values are defaults for tri-states.
   */
  private static String booleanToPrefValue(Boolean value) {
    // true gives "1", false gives "0", and null stays null so the unset state survives a round
    // trip.
    return value == null ? null : value ? "1" : "0";
  }

  /**
   * Converts a string type to a boolean type, null values are defaults for tri-states.
   */
  private static Boolean prefValueToBoolean(String prefValue) {
    // Only "1" reads back as true; any other non-null string, including "0" or "true", reads as
    // false.
    return prefValue == null ? null : prefValue.equals("1") ? true : false;
  }

  /**
   * Gets an expected boolean type from an object.
   */
  private Boolean coerceToBoolean(Object value) {
    // Any value that is not a Boolean is reported and replaced by false.
    if (value instanceof Boolean) {
      return (Boolean) value;
    } else {
      errorReporter.report(logClass.getSimpleName(), "Unknown value type");
      return false;
    }
  }

  @Override
  protected PrefKey getPrefKeyForThread(String name) {
    return MessagingPrefKeys.forThread(name);
  }

  @Override
  protected PrefKey getPrefKeyForUser(UserKey userKey) {
    return MessagingPrefKeys.forUser(userKey);
  }

  @Override
  protected Object parseValue(String prefValue) {
    return prefValueToBoolean(prefValue);
  }

  @Override
  protected String serializeValue(Object value) {
    return booleanToPrefValue((Boolean)value);
  }

  @Override
  protected Object coerceValue(Object value) {
    return coerceToBoolean(value);
  }
}
