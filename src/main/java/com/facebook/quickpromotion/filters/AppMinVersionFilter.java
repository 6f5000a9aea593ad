/*
 * Version filter that passes when comparing the app's version name with the filter value gives
 * zero or a positive result, and reports itself as the APP_MIN_VERSION type.
 */
package com.facebook.quickpromotion.filters;

import com.facebook.config.application.AppVersionInfo;
import com.facebook.config.application.VersionComparator;
import com.facebook.quickpromotion.model.FilterType;

import javax.inject.Inject;

public class AppMinVersionFilter extends VersionFilter {

  @Inject
  public AppMinVersionFilter(AppVersionInfo versionConfig, VersionComparator versionComparator) {
    super(versionConfig, versionComparator);
  }

  @Override
  public final FilterType getFilterType() {
    return FilterType.APP_MIN_VERSION;
  }

  /**
   * Return true IFF the comparison result is greater than or equal to 0
   */
  @Override
  protected final boolean compareVersion(int value) {
    // A result of 0, meaning the two version strings compare as equal, still passes.
    return value >= 0;
  }
}
