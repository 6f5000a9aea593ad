/*
 * Provider that builds a new ThreadViewBooleanPref on each get, pulling its dependencies from this
 * provider and using the system clock.
 */
package com.facebook.orca.thread;

import com.facebook.common.errorreporting.ErrorReporter;
import com.facebook.common.time.TimeModule;
import com.facebook.inject.AbstractProvider;
import com.facebook.prefs.shared.FbSharedPreferences;

public final class ThreadViewBooleanPrefProvider
    extends AbstractProvider {
  @Override
  public final Object get() {
    return createPref();
  }

  private ThreadViewBooleanPref createPref() {
    // Argument order must match the ThreadViewBooleanPref constructor: preferences, display names,
    // name cache, error reporter, clock.
    return new ThreadViewBooleanPref(
        getInstance(
            FbSharedPreferences.class),
        getInstance(
            ThreadDisplayNames.class),
        getInstance(
            ThreadNameCache.class),
        getInstance(
            ErrorReporter.class),
        TimeModule.SystemClockProvider.getInstance(
            this)
    );
  }
}
