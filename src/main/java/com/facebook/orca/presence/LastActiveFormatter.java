package com.facebook.orca.presence;

import android.content.res.Resources;

import com.facebook.R;
import com.facebook.inject.ContextScope;
import com.facebook.inject.InjectorApi;
import com.facebook.inject.InjectionScopeStack;
import com.facebook.presence.Availability;
import com.facebook.presence.PresenceState;
import com.facebook.user.model.LastActive;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Handles formatting of a {@code LastActive} structure.
 */
public class LastActiveFormatter {
  private final Resources resources;

  private static LastActiveFormatter instance = null;

  /**
   * Builds one shared instance lazily under the class lock, using the application injector.
   */
  public static LastActiveFormatter getInstance(final InjectorApi injector) {
    synchronized (LastActiveFormatter.class) {
      if (instance == null) {
        // The shared instance is built inside the singleton scope.
        InjectionScopeStack scopeStack = InjectionScopeStack.getInstance();
        scopeStack.enterScope(Singleton.class);
        try {
          ContextScope injectionContext = injector.getInstance(ContextScope.class);
          injectionContext.pushBaseContext();
          try {
            instance = create(injector.getApplicationInjector());
          } finally {
            injectionContext.pop();
          }
        } finally {
          scopeStack.exitScope(Singleton.class);
        }
      }
    }
    return instance;
  }

  private static LastActiveFormatter create(final InjectorApi injector) {
    return new LastActiveFormatter(injector.getInstance(Resources.class));
  }

  @Inject
  public LastActiveFormatter(Resources resources) {
    this.resources = resources;
  }

  /**
   * The "adjusted" last active time accounts for several special cases described in comments
   * inline.
   */
  public static long adjustLastActive(long lastActiveInput, Availability availabilityStatus) {
    // 0 means unknown and is returned unchanged.
    if (lastActiveInput == 0) {
      return lastActiveInput;
    }

    long inactiveTime = System.currentTimeMillis() - lastActiveInput;
    // An available user counts as active right now, whatever the stored time.
    if (availabilityStatus == Availability.AVAILABLE) {
      lastActiveInput = System.currentTimeMillis();
    } else if (inactiveTime > 4 * 24 * 60 * 60 * 1000L) {
      // Times more than four days old are dropped unless the user is available.
      lastActiveInput = 0;
    }
    return lastActiveInput;
  }

  /**
   * Computes how many hours ago the user was last active.
   */
  public static int getHoursSinceActive(LastActive lastActive, PresenceState lastActiveValue) {
    if (lastActive == null) {
      return 0;
    }

    final long lastActiveTime =
        LastActiveFormatter.adjustLastActive(
            lastActive.getTime(),
            lastActiveValue.getAvailability());
    // There are 3,600,000 ms per hour, and the result truncates: 119 minutes gives 1.
    return (int) ((System.currentTimeMillis() - lastActiveTime) / 3600000);
  }

  /**
   * Formats the last active time according to the specified style.
   * The caller is responsible for handling null return values.  A null return will be
   * returned if the provided {@code LastActive} is null or will result in an invalid last
   * active time.
   */
  public final String formatLastActive(
      LastActive lastActive, PresenceState lastActiveValue, PresenceTextStyle style) {
    if (lastActive == null) {
      return null;
    }

    final long lastActiveTime =
        LastActiveFormatter.adjustLastActive(
            lastActive.getTime(),
            lastActiveValue.getAvailability());

    // Any style other than SHORT or ABBREVIATED, including null, gets the verbose text.
    return PresenceTextStyle.SHORT == style ?
        formatShortTime(lastActiveTime) :
        PresenceTextStyle.ABBREVIATED == style ?
            formatAbbreviatedTime(lastActiveTime) :
            formatVerboseTime(lastActiveTime);
  }

  /**
   * Formats the last time the viewer was active in the verbose style
   * from time in milliseconds. Returns null if the time is zero.
   */
  public final String formatVerboseTime(long timeInMilliSeconds) {
    if (timeInMilliSeconds == 0) {
      return null;
    }

    // Each unit truncates. For example, 90 s gives 1 minute ("one min ago") and 7,200 s gives 2
    // hours.
    int seconds = (int) ((System.currentTimeMillis() - timeInMilliSeconds) / 1000);
    int minutes = seconds / 60;
    int hours = minutes / 60;
    int days = hours / 24;

    // Less than a minute reads as active now.
    if (seconds < 60) {
      return resources.getString(R.string.presence_active_now);
    } else if (minutes == 1) {
      return resources.getString(R.string.presence_active_one_min_ago);
    } else if (minutes < 60) {
      return resources.getString(R.string.presence_active_x_mins_ago, minutes);
    } else if (hours == 1) {
      return resources.getString(R.string.presence_active_one_hour_ago);
    } else if (hours < 24) {
      return resources.getString(R.string.presence_active_x_hours_ago, hours);
    } else if (days == 1) {
      return resources.getString(R.string.presence_active_one_day_ago);
    } else {
      return resources.getString(R.string.presence_active_x_days_ago, days);
    }
  }

  /**
   * Formats the last active time in the abbreviated style from time in milliseconds.
   * Returns null if the time is zero.
   */
  public final String formatAbbreviatedTime(long timeInMilliSeconds) {
    if (timeInMilliSeconds == 0) {
      return null;
    }
    int seconds = (int) ((System.currentTimeMillis() - timeInMilliSeconds) /  1000);
    int minutes = seconds / 60;
    int hours = minutes / 60;
    int days = hours / 24;

    // Less than a minute shows as 1 min, never 0.
    if (seconds < 60) {
      return resources.getString(R.string.abbreviated_active_x_mins_ago, 1);
    } else if (minutes < 60) {
      return resources.getString(R.string.abbreviated_active_x_mins_ago, minutes);
    } else if (hours < 24) {
      return resources.getString(R.string.abbreviated_active_x_hours_ago, hours);
    } else {
      return resources.getString(R.string.abbreviated_active_x_days_ago, days);
    }
  }

  /**
   * Formats the last active time in the short style from time in milliseconds.
   * Returns null if the time is zero.
   */
  public final String formatShortTime(long timeInMilliSeconds) {
    if (timeInMilliSeconds == 0) {
      return null;
    }
    int seconds = (int) ((System.currentTimeMillis() - timeInMilliSeconds) /  1000);
    int minutes = seconds / 60;
    int hours = minutes / 60;
    int days = hours / 24;

    // Less than a minute shows as 1 min, never 0.
    if (seconds < 60) {
      return resources.getString(R.string.short_active_x_mins_ago, 1);
    } else if (minutes < 60) {
      return resources.getString(R.string.short_active_x_mins_ago, minutes);
    } else if (hours < 24) {
      return resources.getString(R.string.short_active_x_hours_ago, hours);
    } else {
      return resources.getString(R.string.short_active_x_days_ago, days);
    }
  }
}
