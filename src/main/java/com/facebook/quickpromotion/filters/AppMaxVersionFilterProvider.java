/*
 * Supplies the injector with an AppMaxVersionFilter built from the app's version info and a
 * version comparator.
 */
package com.facebook.quickpromotion.filters;

import com.facebook.config.application.DefaultAppVersionInfo;
import com.facebook.config.application.VersionComparator;
import com.facebook.inject.AbstractProvider;

public final class AppMaxVersionFilterProvider extends AbstractProvider {
  /**
   * Declared to return Object, so each call hands back a new filter that callers must cast
   * themselves.
   */
  @Override
  public final Object get() { return createFilter(); }

  /**
   * VersionComparator.getInstance takes no argument, unlike DefaultAppVersionInfo.getInstance,
   * which is given this provider.
   */
  private AppMaxVersionFilter createFilter() {
    return new AppMaxVersionFilter(DefaultAppVersionInfo.getInstance(this), VersionComparator.getInstance());
  }
}
