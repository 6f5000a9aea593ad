/*
 * Provider that builds a new SentSecondsFilter on each get() call, supplying FbSharedPreferences
 * and the system clock resolved through this provider.
 */
package com.facebook.quickpromotion.filters;

import com.facebook.common.time.TimeModule;
import com.facebook.inject.AbstractProvider;

public final class SentSecondsFilterProvider extends AbstractProvider {
  @Override
  public final Object get() { return createFilter(); }

  private SentSecondsFilter createFilter() {
    return new SentSecondsFilter(com.facebook.prefs.shared.FbSharedPreferences.getInstance(this), TimeModule.SystemClockProvider.getInstance(this));
  }
}
