/*
 * Provider that builds a new ReceivedSecondsFilter on each get() call from the FbSharedPreferences
 * instance and system clock resolved through this provider.
 */
package com.facebook.quickpromotion.filters;

import com.facebook.common.time.TimeModule;
import com.facebook.inject.AbstractProvider;

public final class ReceivedSecondsFilterProvider extends AbstractProvider {
  @Override
  public final Object get() { return createFilter(); }

  private ReceivedSecondsFilter createFilter() {
    return new ReceivedSecondsFilter(com.facebook.prefs.shared.FbSharedPreferences.getInstance(this), TimeModule.SystemClockProvider.getInstance(this));
  }
}
