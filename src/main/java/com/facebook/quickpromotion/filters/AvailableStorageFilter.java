/*
 * Lets a promotion pass only when internal storage is not reported low against a minimum, in
 * kilobytes, taken from its contextual filter value, using the injected storage checker;
 * getFilterType ties this check to the available-app-storage filter type.
 */
package com.facebook.quickpromotion.filters;

import com.facebook.common.storage.StorageInfo;
import com.facebook.common.storage.StorageType;
import com.facebook.quickpromotion.model.FilterType;
import com.facebook.quickpromotion.model.QuickPromotionDefinition;
import com.google.common.base.Preconditions;

import javax.annotation.Nonnull;
import javax.inject.Inject;

public class AvailableStorageFilter extends AbstractPromotionFilter {
  private StorageInfo storageManager;

  @Inject
  public AvailableStorageFilter(StorageInfo storageManager) {
    this.storageManager = storageManager;
  }

  @Override
  public final FilterType getFilterType() {
    return FilterType.AVAILABLE_APP_STORAGE_KB;
  }

  @Override
  public final boolean passes(@Nonnull QuickPromotionDefinition qp, @Nonnull QuickPromotionDefinition.ContextualFilter contextualFilter) {
    // A null value fails here with NullPointerException before any parsing; a non-numeric value
    // throws NumberFormatException on the next line.
    Preconditions.checkNotNull(contextualFilter.value);
    // The value is in kilobytes: "500" gives 512,000 bytes. Passes unless internal storage is
    // reported low against that byte count.
    long minimumBytes = Long.parseLong(contextualFilter.value) * 1024L;
    return !storageManager.isLowSpace(StorageType.INTERNAL, minimumBytes);
  }

}
