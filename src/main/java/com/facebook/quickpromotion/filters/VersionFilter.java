/*
 * Shared base for version filters: passes compares the app's version name from AppVersionInfo with
 * the filter value through VersionComparator.compare, and the subclass's compareVersion alone
 * judges the integer result.
 */
package com.facebook.quickpromotion.filters;

import com.facebook.config.application.AppVersionInfo;
import com.facebook.config.application.VersionComparator;
import com.facebook.quickpromotion.model.QuickPromotionDefinition;
import com.google.common.base.Preconditions;

import javax.annotation.Nonnull;

public abstract class VersionFilter extends AbstractPromotionFilter {
  private final AppVersionInfo versionConfig;
  private final VersionComparator versionComparator;

  public VersionFilter(AppVersionInfo versionConfig, VersionComparator versionComparator) {
    this.versionConfig = versionConfig;
    this.versionComparator = versionComparator;
  }

  @Override
  public final boolean passes(@Nonnull QuickPromotionDefinition promotion,
                        @Nonnull QuickPromotionDefinition.ContextualFilter contextualFilter) {
    // A null value fails here with NullPointerException before any comparison runs.
    Preconditions.checkNotNull(contextualFilter.value);
    String versionName = versionConfig.getVersionName();
    // Subclasses cannot override passes since it is final; they only change how the comparison
    // result is judged.
    return compareVersion(VersionComparator.compare(versionName, contextualFilter.value));
  }

  /**
   * Receives the result of comparing the app's version name with the filter value.
   */
  protected abstract boolean compareVersion(int value);
}
